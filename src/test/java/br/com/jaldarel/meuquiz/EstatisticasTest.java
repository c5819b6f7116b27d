/*
 * Robolectric tests for the home summary and the statistics screen of ActivityMain, fed by
 * inserting questions through PerguntaDAO and answer counts through EstatisticaDAO as the quiz
 * stores them. Views are read into joined strings, so one assertEquals checks percentages, star
 * rating, counts and list rows together. The controller is kept so a test can take the same
 * activity through pause, stop, restart and resume, and the summary is checked only after that
 * cycle. Static Comunicador notifications are drained before each test.
 */
package br.com.jaldarel.meuquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import br.com.jaldarel.meuquiz.Configuracao.Comunicador;
import br.com.jaldarel.meuquiz.DAO.EstatisticaDAO;
import br.com.jaldarel.meuquiz.DAO.PerguntaDAO;
import br.com.jaldarel.meuquiz.Model.AreaConhecimento;
import br.com.jaldarel.meuquiz.Model.ItemListEstatisticaAreas;
import br.com.jaldarel.meuquiz.Model.Pergunta;

/** Home summary and statistics screen. Seeded areas 1, 2, 3: Português, Matemática, História. */
@RunWith(RobolectricTestRunner.class)
public class EstatisticasTest {

    /**
     * Kept so voltarParaMain can drive the lifecycle of the activity the test reads.
     */
    private ActivityController<ActivityMain> controller;
    private ActivityMain main;

    @Before
    public void iniciar() {
        while (Comunicador.getNumNotificacoes() > 0) Comunicador.getNotificacao();
        controller = Robolectric.buildActivity(ActivityMain.class).setup();
        main = controller.get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts (or the rating) of the views, joined by spaces. */
    private String texto(int... ids) {
        // Each value is preceded by a space and substring(1) drops the first, so at least one id
        // is required; a RatingBar gives its float rating such as 4.0, any other view must be a
        // TextView.
        StringBuilder sb = new StringBuilder();
        for (int id : ids) {
            View v = main.findViewById(id);
            sb.append(' ').append(v instanceof RatingBar ? ((RatingBar) v).getRating() : ((TextView) v).getText());
        }
        return sb.substring(1);
    }

    private int visivel(int id) {
        return main.findViewById(id).getVisibility();
    }

    private void clicar(int id) {
        main.findViewById(id).performClick();
        idle();
    }

    private void abrirPeloMenu(int item) {
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(item));
        idle();
    }

    /**
     * Inserts quant questions in area, statements "P" plus area plus index, right answer A; every
     * insert must report success.
     */
    private void perguntas(int area, int quant) {
        for (int i = 0; i < quant; i++) {
            Pergunta p = new Pergunta();
            p.setAreaConhecimento(new AreaConhecimento(area));
            p.setEnunciado("P" + area + i);
            p.setAlternativaA("a"); p.setAlternativaB("b"); p.setAlternativaC("c");
            p.setAlternativaD("d"); p.setAlternativaE("e"); p.setAlternativaCorreta("A");
            assertTrue(new PerguntaDAO(main).inserirPergunta(p));
        }
    }

    /** Saves answers as the quiz does at its end. */
    private void responder(int area, int acertos, int erros) {
        // The code is the area code, so the counts land on that area's statistics row.
        ItemListEstatisticaAreas item = new ItemListEstatisticaAreas();
        item.setCodigo(area);
        item.setQuantAcertos(acertos);
        item.setQuantErros(erros);
        new EstatisticaDAO(main).atualizarEstatisticas(Collections.singletonList(item));
    }

    /** Leaves the main screen for another activity (the quiz) and comes back. */
    private void voltarParaMain() {
        // pause, stop, restart, start, resume is the order Android uses when another activity
        // covers this one and then finishes.
        controller.pause().stop().restart().start().resume();
        idle();
    }

    @Test
    public void inicioMostraResumoAtualizadoEAbreTelas() {
        // Areas 1 and 2 get 2 and 1 questions; answers 3+0 and 1+1 give 4 right of 5, which is
        // 80,00% and four stars, with 3 questions in 2 areas.
        perguntas(1, 2);
        perguntas(2, 1);
        responder(1, 3, 0);
        responder(2, 1, 1);
        voltarParaMain();
        assertEquals("80,00% 4.0 5 perguntas respondidas 4 acertos 1 erro 3 perguntas criadas em 2 áreas do conhecimento",
                texto(R.id.frag_inicio_txt_porcentagem_acerto, R.id.frag_inicio_rt_estrelas, R.id.frag_inicio_txt_perguntas_respondidas,
                        R.id.frag_inicio_txt_acertos, R.id.frag_inicio_txt_erros, R.id.frag_inicio_txt_perguntas_criadas, R.id.frag_inicio_txt_quant_areas));

        // The arrays are paired by index; getNextStartedActivity consumes one intent per call, so
        // each click is checked against the activity it alone started.
        int[] botoes = {R.id.frag_inicio_btn_quiz_rapido, R.id.frag_inicio_btn_quiz_personalizado, R.id.frag_inicio_btn_criar_pergunta};
        Class<?>[] telas = {ActivityQuiz.class, ActivityDefinirQuizPersonalizado.class, ActivityCadPerguntas.class};
        for (int i = 0; i < 3; i++) {
            clicar(botoes[i]);
            assertEquals(telas[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // The percentage text opens statistics and the created-questions text opens the question
        // list; the drawer brings home back between them.
        clicar(R.id.frag_inicio_txt_porcentagem_acerto);
        assertEquals("Estatísticas 80,00%", main.getSupportActionBar().getSubtitle() + " " + texto(R.id.frag_estatisticas_txt_porc_geral));
        abrirPeloMenu(R.id.nav_inicio);
        clicar(R.id.frag_inicio_txt_perguntas_criadas);
        assertEquals("Perguntas", main.getSupportActionBar().getSubtitle());
    }

    @Test
    public void estrelasMeiaACadaDezPorCentoECincoDe95() {
        // With no answers saved the home shows 0,00% and no stars.
        assertEquals("0,00% 0.0", texto(R.id.frag_inicio_txt_porcentagem_acerto, R.id.frag_inicio_rt_estrelas));
        // acertos, erros -> text and stars; 97 of 194 must give exactly 50%
        int[][] casos = {{1, 10}, {1, 9}, {97, 97}, {17, 1}, {19, 1}};
        // Worked cases: 1 of 11 is 9,09% and no star; 1 of 10 is 10% and half a star; 17 of 18 is
        // 94,44%, under 95, so 4.5; 19 of 20 reaches 95% and the full 5.
        String[] esperado = {"9,09% 0.0", "10,00% 0.5", "50,00% 2.5", "94,44% 4.5", "95,00% 5.0"};
        for (int i = 0; i < casos.length; i++) {
            // Clearing first leaves only the row saved for this case, so counts do not add up
            // across cases.
            new EstatisticaDAO(main).limparEstatisticas();
            responder(1, casos[i][0], casos[i][1]);
            voltarParaMain();
            assertEquals(esperado[i], texto(R.id.frag_inicio_txt_porcentagem_acerto, R.id.frag_inicio_rt_estrelas));
        }
    }

    @Test
    public void estatisticasOrdenamAvisamELimpam() {
        perguntas(1, 2);
        perguntas(2, 1);
        // Português 3 of 4 is 75%, Matemática 1 of 4 is 25%, História 1 of 2 is 50%; 5 right of 10
        // overall gives 50,00%.
        responder(1, 3, 1);
        responder(2, 1, 3);
        responder(3, 1, 1);
        abrirPeloMenu(R.id.nav_estatisticas);
        assertEquals(View.GONE, visivel(R.id.frag_estat_txt_mensagem));
        assertEquals("50,00% 10 perguntas respondidas Português 75,00% de acertos Matemática 25,00% de acertos",
                texto(R.id.frag_estatisticas_txt_porc_geral, R.id.frag_estatisticas_txt_total_perg, R.id.frag_estatisticas_txt_melhor_area,
                        R.id.frag_estatisticas_txt_porc_melhor_area, R.id.frag_estatisticas_txt_pior_area, R.id.frag_estatisticas_txt_porc_pior_area));
        // The attention view shows here because Matemática is under 50%.
        assertEquals(View.VISIBLE, visivel(R.id.frag_estat_atencao));
        // Area rows run from best to worst percentage and only the one under 50% is drawn in
        // Color.RED.
        assertEquals("Português 75,00% | História 50,00% | Matemática 25,00% red | ", linhas(R.id.frag_estat_rc_areas));
        // This list counts created questions per area: História has none and is absent, and
        // Matemática with 1 comes before Português with 2.
        assertEquals("Matemática 1 | Português 2 | ", linhas(R.id.frag_estatistica_rc_perguntas));

        // The negative button keeps all three rows; the positive one deletes them, shows a
        // snackbar and the empty message, and hides the general card.
        limparDados(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(3, new EstatisticaDAO(main).buscarEstatisticasAreas().size());
        limparDados(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, new EstatisticaDAO(main).buscarEstatisticasAreas().size());
        assertEquals("Dados excluídos!", texto(android.support.design.R.id.snackbar_text));
        assertEquals(View.VISIBLE, visivel(R.id.frag_estat_txt_mensagem));
        assertEquals(View.GONE, visivel(R.id.frag_estatisticas_card_geral));

        // exactly 50% (97 of 194): no warning, not red
        abrirPeloMenu(R.id.nav_inicio);
        responder(1, 97, 97);
        // Statistics is opened again after the new row is saved, so the checks see a screen built
        // from it; a row at exactly 50% means the warning and red apply only below 50.
        abrirPeloMenu(R.id.nav_estatisticas);
        assertEquals(View.GONE, visivel(R.id.frag_estat_atencao));
        assertEquals("Português 50,00% | ", linhas(R.id.frag_estat_rc_areas));
    }

    /**
     * Opens the clear-data confirmation and answers it with the given DialogInterface button.
     */
    private void limparDados(int botao) {
        clicar(R.id.frag_estatisticas_btn_limpar_dados);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(botao).performClick();
        idle();
    }

    /** The rows of a list as "name value[ red] | ". */
    private String linhas(int lista) {
        // Only rows attached as children of the RecyclerView are read; a row's first child is the
        // name, its second the value, whose text colour marks red.
        RecyclerView rc = main.findViewById(lista);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rc.getChildCount(); i++) {
            ViewGroup linha = (ViewGroup) rc.getChildAt(i);
            TextView v = (TextView) linha.getChildAt(1);
            sb.append(((TextView) linha.getChildAt(0)).getText()).append(' ').append(v.getText())
                    .append(v.getCurrentTextColor() == Color.RED ? " red | " : " | ");
        }
        return sb.toString();
    }
}
