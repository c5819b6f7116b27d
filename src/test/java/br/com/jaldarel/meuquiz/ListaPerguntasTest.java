/*
 * Tests the questions list opened from the drawer: paging in blocks of 15, the area spinner with
 * per-area counts, search over statement and alternatives, and multi-selection with deletion. Each
 * test inserts questions through PerguntaDAO first. abrirLista then builds ActivityMain, picks the
 * questions entry and caches the list and spinner for the helpers. Area constants, the question
 * builder, looper idling, view text lookup and dialog answering come from CadPerguntasTest.
 * preparar resets the static state in Atividades and Comunicador before each test so leftovers
 * cannot change the flow.
 */
package br.com.jaldarel.meuquiz;

import static br.com.jaldarel.meuquiz.CadPerguntasTest.BIOLOGIA;
import static br.com.jaldarel.meuquiz.CadPerguntasTest.HISTORIA;
import static br.com.jaldarel.meuquiz.CadPerguntasTest.idle;
import static br.com.jaldarel.meuquiz.CadPerguntasTest.nova;
import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import br.com.jaldarel.meuquiz.Configuracao.Atividades;
import br.com.jaldarel.meuquiz.Configuracao.Comunicador;
import br.com.jaldarel.meuquiz.DAO.PerguntaDAO;
import br.com.jaldarel.meuquiz.Model.Pergunta;

/** Issue 6: the questions list (FragmentPergunta) opened from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class ListaPerguntasTest {

    PerguntaDAO dao;
    ActivityMain main;
    RecyclerView rv;
    Spinner sp;

    @Before
    public void preparar() {
        Atividades.setEstado(Atividades.INSERCAO);
        Atividades.setPergModificada(null);
        while (Comunicador.getNumNotificacoes() > 0) Comunicador.getNotificacao();
        dao = new PerguntaDAO(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds through CadPerguntasTest.nova, then overrides alternative E so search tests can place
     * a match outside the statement; an insert refused by the DAO fails the test at once.
     */
    void criar(int area, String enunciado, String alternativaE) { // a question as the form stores it
        Pergunta p = nova(area, enunciado, "A");
        p.setAlternativaE(alternativaE);
        assertTrue(dao.inserirPergunta(p));
    }

    void abrirLista() {
        main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        idle();
        // Calls the drawer handler directly with a fake item; the list views exist only after the
        // fragment is attached, hence the idle before findViewById.
        main.onNavigationItemSelected(new RoboMenuItem(R.id.nav_perguntas));
        idle();
        rv = main.findViewById(R.id.frag_perg_rc_lista_perguntas);
        sp = main.findViewById(R.id.frag_perguntas_sp_area);
    }

    String areas() {
        StringBuilder r = new StringBuilder();
        // Appends each entry's text followed by ';', the last included, e.g. "Todas (2p);História
        // (2p);".
        for (int i = 0; i < sp.getCount(); i++) r.append(sp.getItemAtPosition(i)).append(';');
        return r.toString();
    }

    String enunciado(int pos) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so pos must
        // be on screen.
        return CadPerguntasTest.texto(rv.findViewHolderForAdapterPosition(pos).itemView, R.id.item_list_esta_txt_nome);
    }

    String titulo() { return ((Toolbar) main.findViewById(R.id.toolbar)).getTitle().toString(); }

    @Test
    public void listaPaginadaPorArea() {
        for (int i = 0; i < 20; i++) criar(HISTORIA, String.format("Historia %02d", i), "e");
        for (int i = 0; i < 3; i++) criar(BIOLOGIA, "Bio " + i, "e");
        abrirLista();

        // 23 rows stored but 15 bound: the first page holds 15.
        assertEquals(15, rv.getAdapter().getItemCount());
        // The asserted order lists Biologia before História even though the História rows were
        // inserted first.
        assertEquals("Todas (23p);Biologia (3p);História (20p);", areas());
        rv.scrollBy(0, 100000); // near the end: the next page comes
        idle();
        // 15 plus the remaining 8 gives 23, so a single further page loads the rest.
        assertEquals(23, rv.getAdapter().getItemCount());

        // Position 1 is Biologia per the order above; picking it reloads from the start with only
        // its 3 rows.
        sp.setSelection(1);
        idle();
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("Bio 0", enunciado(0));
    }

    @Test
    public void pesquisaNoEnunciadoOuAlternativas() {
        criar(HISTORIA, "Quem foi Cabral?", "e");
        criar(HISTORIA, "Ano da independencia?", "Cabral");
        criar(BIOLOGIA, "O que e DNA?", "e");
        criar(BIOLOGIA, "Celula?", "nao");
        abrirLista();

        // Called directly, as the search view's listener would be; lower-case "cabral" matches
        // "Cabral" in one statement and in one alternative E, while the Biologia rows drop out of
        // the spinner.
        main.onQueryTextChange("cabral");
        idle();
        assertEquals("Todas (2p);História (2p);", areas());
        assertEquals(2, rv.getAdapter().getItemCount());

        main.onQueryTextChange("nenhuma");
        idle();
        assertEquals(0, rv.getAdapter().getItemCount());
        // With no match the empty-list message is shown instead of rows.
        assertEquals(View.VISIBLE, main.findViewById(R.id.frag_perguntas_txt_sem_perguntas).getVisibility());

        // An empty query brings back the full counts.
        main.onQueryTextChange("");
        idle();
        assertEquals("Todas (4p);Biologia (2p);História (2p);", areas());
    }

    @Test
    public void pesquisaDentroDeUmaAreaPaginada() {
        // 17 statement matches in História plus one Biologia match through alternative E;
        // "Fevereiro" matches nothing.
        for (int i = 0; i < 17; i++) criar(HISTORIA, String.format("Janeiro %02d", i), "e");
        criar(HISTORIA, "Fevereiro", "e");
        criar(BIOLOGIA, "Mes?", "janeiro");
        abrirLista();

        main.onQueryTextChange("janeiro");
        idle();
        assertEquals("Todas (18p);Biologia (1p);História (17p);", areas());
        // Position 2 is História; its 17 matches still stop at 15 on the first page, and scrolling
        // loads the last 2, so paging holds inside a filtered search.
        sp.setSelection(2);
        idle();
        assertEquals(15, rv.getAdapter().getItemCount());
        assertEquals("Janeiro 00", enunciado(0));
        rv.scrollBy(0, 100000);
        idle();
        assertEquals(17, rv.getAdapter().getItemCount());
    }

    @Test
    public void selecaoExcluiExatamenteAsSelecionadas() {
        for (int i = 0; i < 4; i++) criar(HISTORIA, "Pergunta " + i, "e");
        abrirLista();

        // A long click starts selection with row 0, and the toolbar title shows the count.
        rv.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        idle();
        assertEquals("1 selecionada", titulo());
        // Row 2 is added, row 1 added then removed by its second tap, leaving rows 0 and 2
        // selected.
        rv.findViewHolderForAdapterPosition(2).itemView.performClick();
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        assertEquals("2 selecionadas", titulo());
        View linha = rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_list_perg_constraint);
        // The cast fails unless a selected row's background is a plain colour drawable.
        assertEquals(Color.CYAN, ((ColorDrawable) linha.getBackground()).getColor());

        main.onOptionsItemSelected(new RoboMenuItem(R.id.main_menu_excluir));
        idle();
        // The dialog names the count; ids 1 and 3, the first and third inserted, must then be
        // gone.
        CadPerguntasTest.responder(DialogInterface.BUTTON_POSITIVE, "Tem certeza que deseja excluir 2 perguntas?");
        assertNull(dao.buscarPergunta(HISTORIA, 1));
        assertNull(dao.buscarPergunta(HISTORIA, 3));
        assertEquals(2, dao.totalPerguntas());
        assertEquals("Perguntas excluídas.", CadPerguntasTest.texto(main.getWindow().getDecorView(), R.id.snackbar_text));
        assertEquals("Todas (2p);História (2p);", areas());
        // With Pergunta 0 removed, Pergunta 1 comes first, and the title is back to the app name
        // because selection ended.
        assertEquals("Pergunta 1", enunciado(0));
        assertEquals("MeuQuiz", titulo());

        // unselecting the last one leaves selection: a tap opens the question
        rv.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        // Tapping the only selected row unselects it, and an empty selection ends the mode.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        assertEquals("MeuQuiz", titulo());
        // Outside selection a tap starts an activity instead of toggling the row.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertNotNull(org.robolectric.Shadows.shadowOf(main).getNextStartedActivity());

        // choosing another area reloads the list, and the selection ends with it
        rv.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        // Changed while a row is selected.
        sp.setSelection(1);
        idle();
        assertEquals("MeuQuiz", titulo());
    }
}
