/*
 * Plays the quick and custom quizzes end to end. Questions are inserted through PerguntaDAO while
 * certas records each statement's correct alternative text. ActivityMain is built, a home button
 * clicked, and the captured intent launches ActivityQuiz or ActivityDefinirQuizPersonalizado.
 * responder finds the right alternative by its text, since shuffling can move it, then answers and
 * checks colours, snackbar and button label; dialogo and botaoDialogo read and press the latest
 * AlertDialog. Stored per-area hits and misses are read back through EstatisticaDAO, and setUp
 * fixes font sizes and turns shuffling on before each test.
 */
package br.com.jaldarel.meuquiz;

import static org.junit.Assert.*;
import static br.com.jaldarel.meuquiz.R.id.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import br.com.jaldarel.meuquiz.Configuracao.Configuracao;
import br.com.jaldarel.meuquiz.DAO.EstatisticaDAO;
import br.com.jaldarel.meuquiz.DAO.PerguntaDAO;
import br.com.jaldarel.meuquiz.Model.ItemListEstatisticaAreas;
import br.com.jaldarel.meuquiz.Model.Pergunta;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Quick quiz and custom quiz, started from the home screen's buttons. */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    /**
     * Filled by criarPergunta; the quick quiz test removes each answered statement, so a repeated
     * question finds no entry and fails.
     */
    private final Map<String, String> certas = new HashMap<>(); // statement -> right text
    /**
     * Kept so a test can resume ActivityMain after a quiz and read its refreshed home counts.
     */
    private ActivityController<ActivityMain> main;

    @Before
    public void setUp() {
        Configuracao.setTamFontEnunciado(22);
        Configuracao.setTamFontAlternativas(18);
        Configuracao.setEmbaralharAlternativas(true);
    }

    private void criarPergunta(int area, String enunciado, String correta) {
        Pergunta p = new Pergunta(area, 0);
        // Every alternative starts with its statement, e.g. "P1 alt A", so texts differ across
        // questions and the right one can be told apart by its ending.
        String alt = enunciado + " alt ";
        p.setEnunciado(enunciado);
        p.setAlternativaA(alt + "A"); p.setAlternativaB(alt + "B"); p.setAlternativaC(alt + "C");
        p.setAlternativaD(alt + "D"); p.setAlternativaE(alt + "E");
        // correta is a letter from A to E; certas stores the full text of that letter's
        // alternative.
        p.setAlternativaCorreta(correta);
        assertTrue(new PerguntaDAO(RuntimeEnvironment.getApplication()).inserirPergunta(p));
        certas.put(enunciado, alt + correta);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clicar(View v) {
        v.performClick();
        idle();
    }

    private Intent doInicio(int botao) {
        main = Robolectric.buildActivity(ActivityMain.class).setup();
        clicar(main.get().findViewById(botao));
        // Leaves main paused, so the quick quiz test's later main.resume() follows a valid
        // lifecycle order.
        main.pause();
        // Pops the intent queued by the click.
        return shadowOf(main.get()).getNextStartedActivity();
    }

    private static ActivityQuiz abrirQuiz(Intent it) {
        assertEquals(ActivityQuiz.class.getName(), it.getComponent().getClassName());
        ActivityQuiz quiz = Robolectric.buildActivity(ActivityQuiz.class, it).setup().get();
        idle();
        return quiz;
    }

    private static String texto(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int cor(View v) {
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    /**
     * Collects every view in the tree with the given id, depth first; responder reads the last
     * snackbar text found.
     */
    private static void procurar(View v, int id, List<View> achados) {
        if (v.getId() == id) achados.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) procurar(((ViewGroup) v).getChildAt(i), id, achados);
    }

    /** Answers the question on screen (checking highlight, colours, snackbar, button); returns its statement. */
    private String responder(ActivityQuiz quiz, boolean acertar) {
        String enunciado = texto(quiz, quiz_txt_enunciado);
        View certa = null, errada = null;
        for (int id : new int[]{quiz_txt_alternativaA, quiz_txt_alternativaB, quiz_txt_alternativaC,
                quiz_txt_alternativaD, quiz_txt_alternativaE}) {
            // Shown texts carry a letter prefix, so endsWith is used; afterwards certa holds the
            // right view and errada the last wrong one met.
            if (texto(quiz, id).endsWith(certas.get(enunciado))) certa = quiz.findViewById(id);
            else errada = quiz.findViewById(id);
        }
        View escolhida = acertar ? certa : errada, confirmar = quiz.findViewById(quiz_btn_confirmar);
        // Confirmar stays disabled until an alternative is picked.
        assertFalse(confirmar.isEnabled());
        clicar(escolhida);
        // The picked alternative must carry the selection colour before confirming.
        assertEquals(0xFF82B1FF, cor(escolhida));
        assertTrue(confirmar.isEnabled());
        clicar(confirmar);
        // After confirming, the right alternative gets its colour in both cases; the wrong colour
        // is checked only when a wrong one was picked.
        assertEquals(0xFF00E676, cor(certa));
        if (!acertar) assertEquals(0xFFFF6E40, cor(errada));
        List<View> snack = new ArrayList<>();
        procurar(quiz.getWindow().getDecorView(), snackbar_text, snack);
        assertEquals(acertar ? "Parabéns, você acertou!" : "Que pena, você errou!",
                ((TextView) snack.get(snack.size() - 1)).getText().toString());
        // The same button now reads Proxima, and the callers click it to move on.
        assertEquals("Proxima", texto(quiz, quiz_btn_confirmar));
        return enunciado;
    }

    private static String dialogo() {
        // The cast fails unless the latest dialog is the support AlertDialog.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    private static void botaoDialogo(int botao) {
        clicar(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(botao));
    }

    private static int[] estatistica(int area) {
        // Reads one area's stored totals as {hits, misses}.
        ItemListEstatisticaAreas e = new EstatisticaDAO(RuntimeEnvironment.getApplication()).buscarEstatisticaAres(area);
        return new int[]{e.getQuantAcertos(), e.getQuantErros()};
    }

    @Test
    public void quizRapidoPerguntaTodasUmaVezESalvaEstatisticas() {
        // 97 of 97 right must show 100% (dividing first once gave 99.99, shown as 99%)
        for (int i = 1; i <= 60; i++) criarPergunta(1, "P" + i, i % 2 == 0 ? "A" : "C");
        // Area 1 gets 60 questions with the right letter alternating C and A, area 2 gets 37 with
        // E: 97 in all.
        for (int i = 1; i <= 37; i++) criarPergunta(2, "M" + i, "E");
        Configuracao.setTamFontEnunciado(30);
        Configuracao.setTamFontAlternativas(12);

        ActivityQuiz quiz = abrirQuiz(doInicio(frag_inicio_btn_quiz_rapido));
        // Size of 1 sp in pixels on this display; text sizes are compared in pixels within 0.01,
        // so 30 sp must equal 30 times this.
        float sp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1, quiz.getResources().getDisplayMetrics());
        assertEquals(30 * sp, ((TextView) quiz.findViewById(quiz_txt_enunciado)).getTextSize(), 0.01);
        assertEquals(12 * sp, ((TextView) quiz.findViewById(quiz_txt_alternativaC)).getTextSize(), 0.01);

        // The title counts from 1 to 97, and removing each statement from certas proves every
        // question is asked exactly once.
        for (int n = 1; n <= 97; n++) {
            assertEquals("Pergunta " + n, quiz.getSupportActionBar().getTitle());
            assertNotNull(certas.remove(responder(quiz, true))); // each question once
            clicar(quiz.findViewById(quiz_btn_confirmar));
        }

        String fim = dialogo();
        // fim doubles as the failure message, so the real summary shows if 97 of 97 does not print
        // 100%.
        assertTrue(fim, fim.contains("Perguntas: 97\nAcertos: 97 (100%)\nErros: 0 (0%)"));
        botaoDialogo(DialogInterface.BUTTON_POSITIVE);
        assertTrue(quiz.isFinishing());
        // Hits are split by area: 60 and 37, with no misses.
        assertArrayEquals(new int[]{60, 0}, estatistica(1));
        assertArrayEquals(new int[]{37, 0}, estatistica(2));
        main.resume();
        idle();
        assertEquals("97 perguntas respondidas", texto(main.get(), frag_inicio_txt_perguntas_respondidas));
        assertEquals("97 acertos", texto(main.get(), frag_inicio_txt_acertos));
    }

    @Test
    public void estatisticasSomadasUmaVezAoSairPelaSetaOuParar() {
        criarPergunta(1, "P1", "B");
        criarPergunta(1, "P2", "D");
        // Shuffling off keeps alternative A in the first slot, as the next check confirms with its
        // "A) " prefix.
        Configuracao.setEmbaralharAlternativas(false);

        // the up arrow after one right answer saves it
        ActivityQuiz quiz = abrirQuiz(doInicio(frag_inicio_btn_quiz_rapido));
        assertEquals("A) " + texto(quiz, quiz_txt_enunciado) + " alt A", texto(quiz, quiz_txt_alternativaA));
        responder(quiz, true);
        // The up arrow returns true and finishes, and the one hit already answered is saved for
        // area 1.
        assertTrue(quiz.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(quiz.isFinishing());
        assertArrayEquals(new int[]{1, 0}, estatistica(1));

        // Parar asks first; "Sim" ends with what was answered, added once to the stored row
        ActivityController<ActivityQuiz> ctl = Robolectric.buildActivity(ActivityQuiz.class,
                doInicio(frag_inicio_btn_quiz_rapido)).setup();
        quiz = ctl.get();
        // Answered wrong, then Parar: the negative button keeps the quiz running, the positive one
        // ends it and shows the summary.
        responder(quiz, false);
        clicar(quiz.findViewById(quiz_btn_parar));
        assertEquals("Tem certeza que deseja parar?", dialogo());
        botaoDialogo(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(quiz.isFinishing());
        clicar(quiz.findViewById(quiz_btn_parar));
        botaoDialogo(DialogInterface.BUTTON_POSITIVE);
        String fim = dialogo();
        assertTrue(fim, fim.startsWith("Aperte OK") && fim.contains("Perguntas: 1\nAcertos: 0 (0%)\nErros: 1 (100%)"));
        botaoDialogo(DialogInterface.BUTTON_POSITIVE);
        assertTrue(quiz.isFinishing());
        // Pressing up after the end and then destroying must not add the result again, so area 1
        // moves from {1, 0} only to {1, 1}.
        quiz.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        ctl.pause().stop().destroy();
        assertArrayEquals(new int[]{1, 1}, estatistica(1));
    }

    @Test
    public void semPerguntasUmDialogoFechaOsQuizzes() {
        // Runs both quiz screens with no questions stored; each must show a dialog that cannot be
        // cancelled and whose OK finishes the screen.
        for (Class<? extends Activity> tela : Arrays.asList(ActivityQuiz.class, ActivityDefinirQuizPersonalizado.class)) {
            Activity a = Robolectric.buildActivity(tela, doInicio(tela == ActivityQuiz.class
                    ? frag_inicio_btn_quiz_rapido : frag_inicio_btn_quiz_personalizado)).setup().get();
            assertTrue(dialogo().startsWith("Você não possui perguntas"));
            assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
            botaoDialogo(DialogInterface.BUTTON_POSITIVE);
            assertTrue(a.isFinishing());
        }
    }

    private static View linha(RecyclerView rv, int pos, int id) {
        return rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(id);
    }

    private static String quant(RecyclerView rv, int pos) {
        return ((TextView) linha(rv, pos, item_list_def_quiz_pers_txt_quant)).getText().toString();
    }

    /**
     * clicar idles after each tap, so the count updates between taps.
     */
    private static void tocar(RecyclerView rv, int pos, int id, int vezes) {
        for (int i = 0; i < vezes; i++) clicar(linha(rv, pos, id));
    }

    @Test
    public void quizPersonalizadoPerguntaAQuantidadeEscolhidaDeCadaArea() {
        for (String e : new String[]{"P1", "P2", "P3"}) criarPergunta(1, e, "A");
        for (String e : new String[]{"M1", "M2"}) criarPergunta(2, e, "E");
        criarPergunta(3, "H1", "C");

        Intent it = doInicio(frag_inicio_btn_quiz_personalizado);
        assertEquals(ActivityDefinirQuizPersonalizado.class.getName(), it.getComponent().getClassName());
        Activity def = Robolectric.buildActivity(ActivityDefinirQuizPersonalizado.class, it).setup().get();
        RecyclerView rv = def.findViewById(definir_quiz_perso_rc_areas);
        View iniciar = def.findViewById(definir_quiz_perso_btn_iniciar);
        // One row per area with questions; row 0 is História, row 1 Matemática and row 2
        // Português, per the notes below.
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("História", ((TextView) linha(rv, 0, item_list_def_quiz_pers_txt_area)).getText().toString());
        // Iniciar stays disabled until a quantity is touched.
        assertFalse(iniciar.isEnabled());

        // minus at 0 stays 0 and enables Iniciar; all zero is refused
        tocar(rv, 1, item_list_def_quiz_pers_img_menos, 1);
        assertEquals("0", quant(rv, 1));
        assertTrue(iniciar.isEnabled());
        // With every count at 0 the click shows a refusal and starts nothing.
        clicar(iniciar);
        assertEquals("É necessário selecionar ao menos 1 pergunta para iniciar o Quiz personalizado.", dialogo());
        assertNull(shadowOf(def).getNextStartedActivity());
        botaoDialogo(DialogInterface.BUTTON_POSITIVE);

        // Three pluses on an area with 2 questions stop at 2.
        tocar(rv, 1, item_list_def_quiz_pers_img_mais, 3);   // Matemática has 2
        tocar(rv, 2, item_list_def_quiz_pers_txt_quant, 1);  // Português has 3: typed 9
        List<View> campos = new ArrayList<>();
        // Tapping the count opened an input dialog; its views without ids are walked and every
        // EditText gets 9, more than the 3 available, which is shown as 3.
        procurar(ShadowDialog.getLatestDialog().getWindow().getDecorView(), View.NO_ID, campos);
        for (View v : campos) if (v instanceof EditText) ((EditText) v).setText("9");
        botaoDialogo(DialogInterface.BUTTON_POSITIVE);
        assertEquals("3", quant(rv, 2));
        // Two minuses take row 2 from 3 to 1, while row 1 keeps its 2.
        tocar(rv, 2, item_list_def_quiz_pers_img_menos, 2);
        assertEquals("2", quant(rv, 1));
        assertEquals("1", quant(rv, 2));

        clicar(iniciar);
        // The quiz intent is the one queued by the definition screen.
        ActivityQuiz quiz = abrirQuiz(shadowOf(def).getNextStartedActivity());
        char[] areas = new char[3];
        for (int n = 0; n < 3; n++) {
            // Statements start with their area's letter, so the sorted first letters show which
            // areas were asked: two M, one P and no H.
            areas[n] = responder(quiz, true).charAt(0);
            clicar(quiz.findViewById(quiz_btn_confirmar));
        }
        Arrays.sort(areas);
        assertEquals("MMP", new String(areas));
        assertTrue(dialogo().contains("Perguntas: 3\nAcertos: 3 (100%)"));
    }
}
