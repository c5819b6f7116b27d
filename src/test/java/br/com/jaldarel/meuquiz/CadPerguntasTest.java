/*
 * Tests ActivityCadPerguntas opened from the home screen's create button (insertion) and from a
 * row of the questions list (view, edit, delete). Each test seeds questions through PerguntaDAO,
 * starts ActivityMain, builds the form from the intent main started, and checks the database and
 * the main screen's snackbar after the form finishes. The static Atividades state and the
 * Comunicador queue persist between tests in one JVM, so preparar resets them before each test.
 */
package br.com.jaldarel.meuquiz;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import br.com.jaldarel.meuquiz.Configuracao.Atividades;
import br.com.jaldarel.meuquiz.Configuracao.Comunicador;
import br.com.jaldarel.meuquiz.DAO.PerguntaDAO;
import br.com.jaldarel.meuquiz.Model.AreaConhecimento;
import br.com.jaldarel.meuquiz.Model.Pergunta;

/** Issue 5: the question form, opened from the home screen (insert) and from the questions list. */
@RunWith(RobolectricTestRunner.class)
public class CadPerguntasTest {
    /**
     * Must match the stored codes of the areas the spinner assertions name as História and
     * Biologia.
     */
    static final int HISTORIA = 3, BIOLOGIA = 5; // seeded area codes
    PerguntaDAO dao;
    ActivityController<ActivityMain> mc;
    ActivityMain main;
    ActivityCadPerguntas cad;

    @Before
    public void preparar() {
        // Starts every test in insertion state with no edited question remembered, whatever the
        // last test left.
        Atividades.setEstado(Atividades.INSERCAO);
        Atividades.setPergModificada(null);
        while (Comunicador.getNumNotificacoes() > 0) Comunicador.getNotificacao();
        dao = new PerguntaDAO(RuntimeEnvironment.getApplication());
    }

    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /**
     * Builds a complete question, with alternatives a to e, that the DAO accepts.
     */
    static Pergunta nova(int area, String enunciado, String correta) {
        Pergunta p = new Pergunta();
        p.setAreaConhecimento(new AreaConhecimento(area));
        p.setEnunciado(enunciado);
        p.setAlternativaA("a"); p.setAlternativaB("b"); p.setAlternativaC("c"); p.setAlternativaD("d"); p.setAlternativaE("e");
        p.setAlternativaCorreta(correta);
        return p;
    }

    static String texto(View raiz, int id) { return ((TextView) raiz.findViewById(id)).getText().toString(); }

    /**
     * Checks the latest dialog's message and then presses the given button to close it.
     */
    static void responder(int botao, String mensagem) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(mensagem, texto(d.getWindow().getDecorView(), android.R.id.message));
        d.getButton(botao).performClick();
        idle();
    }

    /** The form is another activity: main stops while it runs and restarts when it closes. */
    View abrirForm() {
        // Main is stopped as it would be behind the form, and the form is built from the intent
        // main asked to start.
        mc.pause().stop();
        cad = Robolectric.buildActivity(ActivityCadPerguntas.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        return cad.getWindow().getDecorView();
    }

    void voltarMain(String mensagem) {
        assertTrue(cad.isFinishing());
        mc.restart().resume();
        idle();
        assertEquals(mensagem, texto(main.getWindow().getDecorView(), R.id.snackbar_text));
    }

    void abrirMain() {
        mc = Robolectric.buildActivity(ActivityMain.class).setup();
        main = mc.get();
        idle();
    }

    @Test
    public void criaPerguntaPelaTelaInicial() {
        assertTrue(dao.inserirPergunta(nova(HISTORIA, "Existente", "A")));
        assertTrue(dao.inserirPergunta(nova(BIOLOGIA, "Outra", "A")));
        abrirMain();
        main.findViewById(R.id.frag_inicio_btn_criar_pergunta).performClick();
        View f = abrirForm();

        Spinner sp = f.findViewById(R.id.cad_perguntas_spi_area_conhecimento);
        // The spinner lists the eight areas in alphabetical order, so index 3 is História after
        // Biologia, Física and Geografia.
        assertEquals(8, sp.getCount());
        sp.setSelection(3);
        assertEquals("História", sp.getSelectedItem());
        ((EditText) f.findViewById(R.id.cad_perguntas_edt_enunciado)).setText("Capital do Brasil?");
        ((EditText) f.findViewById(R.id.cad_perguntas_edt_alternativa_C)).setText("Brasília");
        f.findViewById(R.id.cad_perguntas_btn_salvar).performClick();
        // Saving with no answer checked is refused and nothing is inserted, so the total stays 2.
        responder(DialogInterface.BUTTON_NEUTRAL, "É necessário determinar qual a resposta correta.");
        assertEquals(2, dao.totalPerguntas());

        CheckBox b = f.findViewById(R.id.cad_perguntas_chec_B);
        b.performClick();
        f.findViewById(R.id.cad_perguntas_chec_C).performClick(); // the boxes act as one choice
        assertFalse(b.isChecked());
        f.findViewById(R.id.cad_perguntas_btn_salvar).performClick();
        voltarMain("Incluído com sucesso!");
        // História already holds code 1 ("Existente"), so the new question gets 2. Codes count per
        // area, since Biologia's question does not raise it.
        Pergunta p = dao.buscarPergunta(HISTORIA, 2); // the next code of its area
        assertEquals("Capital do Brasil?", p.getEnunciado());
        // "C" is at index 2, which selects alternativaC.
        assertEquals("C) Brasília", p.getRespostaComAlternativa());
    }

    @Test
    public void veEditaExcluiPelaLista() {
        assertTrue(dao.inserirPergunta(nova(BIOLOGIA, "Celula?", "A")));
        assertTrue(dao.inserirPergunta(nova(HISTORIA, "Descobrimento?", "C")));
        abrirMain();
        main.onNavigationItemSelected(new RoboMenuItem(R.id.nav_perguntas));
        idle();
        RecyclerView rv = main.findViewById(R.id.frag_perg_rc_lista_perguntas);
        // Position 1 is expected to hold the História question.
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        View f = abrirForm();

        Spinner sp = f.findViewById(R.id.cad_perguntas_spi_area_conhecimento);
        EditText enunciado = f.findViewById(R.id.cad_perguntas_edt_enunciado);
        assertEquals("História", sp.getSelectedItem());
        assertEquals("Descobrimento?", enunciado.getText().toString());
        assertTrue(((CheckBox) f.findViewById(R.id.cad_perguntas_chec_C)).isChecked());
        // A question opened from the list starts read-only, with its fields disabled and save
        // hidden.
        assertFalse(enunciado.isEnabled() || sp.isEnabled());
        assertEquals(View.GONE, f.findViewById(R.id.cad_perguntas_btn_salvar).getVisibility());

        Menu menu = ((Toolbar) f.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
        menu.performIdentifierAction(R.id.menu_cad_perguntas_editar, 0);
        assertTrue(enunciado.isEnabled());
        // Unchecking the only checked box leaves no answer, which must be refused.
        f.findViewById(R.id.cad_perguntas_chec_C).performClick(); // none checked: refused
        f.findViewById(R.id.cad_perguntas_btn_salvar).performClick();
        responder(DialogInterface.BUTTON_POSITIVE, "É necessário determinar qual a resposta correta.");
        f.findViewById(R.id.cad_perguntas_chec_E).performClick();
        // Moving the question to Biologia, which already has code 1, must give it code 2 and
        // remove the old (História, 1) key, as asserted after the save.
        sp.setSelection(0); // Biologia, which already has code 1
        enunciado.setText("Quem descobriu?");
        f.findViewById(R.id.cad_perguntas_btn_salvar).performClick();
        voltarMain("Editado com sucesso!");
        assertNull(dao.buscarPergunta(HISTORIA, 1));
        assertEquals("E", dao.buscarPergunta(BIOLOGIA, 2).getAlternativaCorreta());
        View linha = rv.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Quem descobriu?", texto(linha, R.id.item_list_esta_txt_nome));
        assertEquals("(Biologia)", texto(linha, R.id.item_list_perg_txt_area));

        // after a question was opened, questions added while away (as the import does) still show
        mc.pause().stop();
        // Inserted while main is stopped, so only the reload on restart can make it appear.
        assertTrue(dao.inserirPerguntas(Collections.singletonList(nova(HISTORIA, "Importada?", "A"))));
        mc.restart().resume();
        idle();
        assertEquals(3, rv.getAdapter().getItemCount());

        // Position 0 is expected to be Biologia's code-1 question, which is checked as deleted
        // below.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        f = abrirForm();
        f.findViewById(R.id.cad_perguntas_btn_excluir).performClick();
        responder(DialogInterface.BUTTON_POSITIVE, "Tem certeza que deseja excluir?");
        voltarMain("Excluído com sucesso!");
        assertNull(dao.buscarPergunta(BIOLOGIA, 1));
        assertEquals(2, rv.getAdapter().getItemCount()); // the deleted one left the list
    }
}
