/*
 * Robolectric tests that start ActivityMain, open the areas list from the navigation drawer, and
 * check its order, search, selection mode and the area form that rows and the "+" item start. They
 * expect the database to begin with the eight seeded areas, and they add questions straight
 * through PerguntaDAO so that deletions can be checked against them. Form tests hand off by
 * stopping the main controller, building ActivityCadAreasConhecimento from the intent main asked
 * to start, and then restarting main so it can show the queued snackbar. The list helpers measure
 * and lay out the RecyclerView by hand so that its rows exist as children and can be found by
 * name.
 */
package br.com.jaldarel.meuquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import br.com.jaldarel.meuquiz.Configuracao.Comunicador;
import br.com.jaldarel.meuquiz.DAO.AreaConhecimentoDAO;
import br.com.jaldarel.meuquiz.DAO.PerguntaDAO;
import br.com.jaldarel.meuquiz.Model.AreaConhecimento;
import br.com.jaldarel.meuquiz.Model.Pergunta;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J8 and J9: the areas list (drawer "Áreas") and the area form, driven from ActivityMain. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class AreasConhecimentoTest {

    /**
     * Kept in a field so helpers can pause, stop and later restart the same main screen around the
     * form.
     */
    private ActivityController<ActivityMain> controle;
    private ActivityMain main;

    @Before
    public void limparFila() {
        // Relies on each getNotificacao call taking one message off and returning null once none
        // is left, so a message queued by an earlier test cannot reach this test's snackbar.
        while (Comunicador.getNotificacao() != null) { }
    }

    /**
     * Runs every task posted to the main looper, so dialogs, snackbars and list updates exist
     * before the assertions read them.
     */
    private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    private void abrirAreas() {
        // setup() takes the activity through create, start and resume, so menus and the drawer are
        // ready to use.
        controle = Robolectric.buildActivity(ActivityMain.class).setup();
        main = controle.get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_areas, 0);
        // Lets the work posted by the drawer selection finish before the list is read.
        idle();
    }

    private RecyclerView lista() { return main.findViewById(R.id.rc_lista_areas_conhecimento); }

    private List<String> nomes() {
        RecyclerView rv = lista();
        // RecyclerView only creates views for rows that fit, so a fixed 8000 px height gives a
        // child for every area, including the one the inclusion test adds. Without this explicit
        // measure and layout the list would have no children to read.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 8000);
        List<String> nomes = new ArrayList<>();
        // Children follow adapter order from the top because the list is never scrolled, so the
        // index of a name is also the position of its row.
        for (int i = 0; i < rv.getChildCount(); i++)
            nomes.add(((TextView) rv.getChildAt(i).findViewById(R.id.txtNomeAreaConhecimento)).getText().toString());
        return nomes;
    }

    private View linha(String nome) {
        // The index comes from the layout pass nomes() has just done, so getChildAt(i) returns
        // that row. A missing name fails with the name itself as the message.
        int i = nomes().indexOf(nome);
        assertTrue(nome, i >= 0);
        return lista().getChildAt(i);
    }

    private int fundo(String nome) {
        // Reads the plain colour behind a row; the selection tests expect CYAN for a marked row
        // and WHITE otherwise.
        return ((ColorDrawable) linha(nome).findViewById(R.id.item_lista_areas_contraint).getBackground()).getColor();
    }

    private Menu menuMain() { return ((Toolbar) main.findViewById(R.id.toolbar)).getMenu(); }

    /** Taps a row (or "+" when nome is null) and builds the form the main screen started. */
    private ActivityCadAreasConhecimento abrirForm(String nome) {
        // null means the "+" toolbar item; any other value taps the row with that name.
        if (nome == null) main.onOptionsItemSelected(menuMain().findItem(R.id.main_menu_novo));
        else linha(nome).performClick();
        // Robolectric records the start request but launches nothing, so the form is built by hand
        // from this intent, which keeps the extras main put in it.
        Intent it = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityCadAreasConhecimento.class.getName(), it.getComponent().getClassName());
        // Main is stopped as it would be behind the form, so the later restart and resume run the
        // same callbacks as a real return.
        controle.pause().stop();
        ActivityCadAreasConhecimento form = Robolectric.buildActivity(ActivityCadAreasConhecimento.class, it).setup().get();
        idle();
        return form;
    }

    /** The form has closed: the main screen comes back and shows the queued message. */
    private void voltar(ActivityCadAreasConhecimento form, String mensagem) {
        assertTrue(form.isFinishing());
        // Main's resume is where the list reloads and the queued message is expected to appear as
        // a snackbar.
        controle.restart().resume();
        idle();
        TextView snack = main.findViewById(android.support.design.R.id.snackbar_text);
        assertNotNull(snack);
        assertEquals(mensagem, snack.getText().toString());
    }

    private static void clicarMenuForm(ActivityCadAreasConhecimento form, int id) {
        // The form's support action bar is this toolbar, so its menu holds the items the form
        // inflated.
        Toolbar barra = form.findViewById(android.support.v7.appcompat.R.id.action_bar);
        form.onOptionsItemSelected(barra.getMenu().findItem(id));
        idle();
    }

    private static AlertDialog confirmar(String mensagem) {
        // Takes the most recently shown dialog, checks its text and then presses the positive
        // button.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(mensagem, ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return d;
    }

    /**
     * Inserts quant complete questions into one area, named "P<code>-<i>"; for example, quant 3
     * gives P<code>-0 to P<code>-2, each answered A.
     */
    private static void perguntas(int codArea, int quant) {
        PerguntaDAO dao = new PerguntaDAO(RuntimeEnvironment.getApplication());
        for (int i = 0; i < quant; i++) {
            Pergunta p = new Pergunta();
            p.setAreaConhecimento(new AreaConhecimento(codArea));
            p.setEnunciado("P" + codArea + "-" + i);
            p.setAlternativaA("a"); p.setAlternativaB("b"); p.setAlternativaC("c");
            p.setAlternativaD("d"); p.setAlternativaE("e"); p.setAlternativaCorreta("A");
            assertTrue(dao.inserirPergunta(p));
        }
    }

    private static int codigo(String nome) {
        // Uses the first result the DAO search returns, so the name must be a seeded area; if none
        // is found, get(0) throws.
        return new AreaConhecimentoDAO(RuntimeEnvironment.getApplication()).buscarAreasConhecimento(nome).get(0).getCodAreaConhecimento();
    }

    @Test
    public void listaOrdenadaPesquisaEToqueAbreSomenteLeitura() {
        // Expects alphabetical order, with accented names in place, and the description shown
        // under each name.
        abrirAreas();
        assertEquals("Áreas conhecimento", ((Toolbar) main.findViewById(R.id.toolbar)).getSubtitle().toString());
        assertEquals(Arrays.asList("Biologia", "Física", "Geografia", "História", "Literatura",
                "Matemática", "Português", "Química"), nomes());
        assertTrue(((TextView) lista().getChildAt(0).findViewById(R.id.txtDescAreaConhecimento)).getText().toString()
                .startsWith("Biologia é a ciência"));

        SearchView busca = (SearchView) MenuItemCompat.getActionView(menuMain().findItem(R.id.main_menu_pesquisa));
        // false means no submit; the list is expected to filter as the text changes, keeping names
        // that contain "ica".
        busca.setQuery("ica", false);
        idle();
        assertEquals(Arrays.asList("Física", "Matemática", "Química"), nomes());

        // Tapping a row opens the form read-only: the name is disabled, save is hidden and delete
        // is shown.
        ActivityCadAreasConhecimento form = abrirForm("Química");
        EditText nome = form.findViewById(R.id.cad_areas_edt_nome);
        assertEquals("Química", nome.getText().toString());
        assertFalse(nome.isEnabled());
        assertEquals(View.GONE, form.findViewById(R.id.cad_area_btn_salvar).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.cad_area_btn_excluir).getVisibility());
    }

    @Test
    public void maisIncluiEListaMostraAoVoltar() {
        abrirAreas();
        // The "+" form is a new record, so it has no delete button.
        ActivityCadAreasConhecimento form = abrirForm(null);
        assertEquals(View.GONE, form.findViewById(R.id.cad_area_btn_excluir).getVisibility());
        ((EditText) form.findViewById(R.id.cad_areas_edt_nome)).setText("Artes");
        ((EditText) form.findViewById(R.id.cad_areas_edt_descricao)).setText("Pintura e música");
        form.findViewById(R.id.cad_area_btn_salvar).performClick();
        idle();
        voltar(form, "Incluído com sucesso!");
        // "Artes" sorts before "Biologia", so the new area appears as the first row.
        assertEquals("Artes", nomes().get(0));
        assertEquals("Pintura e música", ((TextView) lista().getChildAt(0).findViewById(R.id.txtDescAreaConhecimento)).getText().toString());
    }

    @Test
    public void editarCancelarESalvar() {
        abrirAreas();
        ActivityCadAreasConhecimento form = abrirForm("Física");
        EditText nome = form.findViewById(R.id.cad_areas_edt_nome);
        clicarMenuForm(form, R.id.cad_area_menu_editar_area);
        assertTrue(nome.isEnabled());
        nome.setText("Rascunho");
        // Cancel must end editing and restore the stored values while keeping the form open.
        form.findViewById(R.id.cad_areas_btn_cancelar).performClick();
        assertFalse(nome.isEnabled());
        assertEquals("Física", nome.getText().toString()); // the stored name comes back
        assertFalse(form.isFinishing());
        clicarMenuForm(form, R.id.cad_area_menu_editar_area);
        nome.setText("Física Moderna");
        form.findViewById(R.id.cad_area_btn_salvar).performClick();
        idle();
        voltar(form, "Editado com sucesso!");
        assertTrue(nomes().contains("Física Moderna"));
        assertFalse(nomes().contains("Física"));
    }

    @Test
    public void excluirNoFormAvisaQuantasPerguntasEApagaAsDaArea() {
        // História gets 3 questions and Geografia 1, so the count in the warning and the single
        // question left afterwards show that only the deleted area's questions go.
        perguntas(codigo("História"), 3);
        perguntas(codigo("Geografia"), 1);
        abrirAreas();
        ActivityCadAreasConhecimento form = abrirForm("História");
        clicarMenuForm(form, R.id.cad_area_menu_excluir);
        confirmar("Essa Área possui perguntas, excluir História implica em excluir suas 3 perguntas.\nRealmente quer excluir?");
        voltar(form, "Excluído com sucesso!");
        assertFalse(nomes().contains("História"));
        PerguntaDAO dao = new PerguntaDAO(RuntimeEnvironment.getApplication());
        assertEquals(1, dao.totalPerguntas());

        // Biologia has no questions, so the plain confirmation is expected, and the list drops
        // from 8 to 6 areas.
        form = abrirForm("Biologia");
        form.findViewById(R.id.cad_area_btn_excluir).performClick();
        idle();
        confirmar("Tem certeza que deseja excluir?");
        voltar(form, "Excluído com sucesso!");
        assertEquals(6, nomes().size());
        assertEquals(0, cursoresAbertos());
    }

    /** Cursors opened and never closed: Robolectric's CloseGuard keeps each one until it is closed. */
    static long cursoresAbertos() {
        // String.valueOf turns a null message into "null", so errors without a message do not
        // throw in the filter.
        return ShadowCloseGuard.getErrors().stream().filter(t -> String.valueOf(t.getMessage()).contains("AbstractCursor")).count();
    }

    @Test
    public void selecaoExcluiSomenteAsAreasMarcadasComSuasPerguntas() {
        perguntas(codigo("Matemática"), 2);
        perguntas(codigo("Literatura"), 1);
        perguntas(codigo("Física"), 1);
        abrirAreas();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // A long click starts selection mode with that row marked. Tapping Geografia twice marks
        // it and then unmarks it, leaving 2 and the plural title.
        linha("Matemática").performLongClick();
        idle();
        assertEquals("1 selecionada", toolbar.getTitle().toString());
        linha("Literatura").performClick();
        linha("Geografia").performClick();
        linha("Geografia").performClick();
        idle();
        assertEquals("2 selecionadas", toolbar.getTitle().toString());
        assertEquals(Color.CYAN, fundo("Matemática"));
        assertEquals(Color.WHITE, fundo("Geografia"));
        assertTrue(menuMain().findItem(R.id.main_menu_excluir).isVisible());

        main.onOptionsItemSelected(menuMain().findItem(R.id.main_menu_excluir));
        idle();
        confirmar("Deseja excluir as 2 áreas selecionadas? As perguntas delas também serão excluídas.");
        // Matemática and Literatura are gone with their 3 questions; Física's single question
        // shows that other areas keep theirs.
        assertEquals(Arrays.asList("Biologia", "Física", "Geografia", "História", "Português", "Química"), nomes());
        assertEquals(1, new PerguntaDAO(main).buscarPerguntas(codigo("Física")).size());
        assertEquals(1, new PerguntaDAO(main).totalPerguntas());
        assertEquals("Áreas excluídas.", ((TextView) main.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());
        assertFalse(menuMain().findItem(R.id.main_menu_excluir).isVisible());
    }

    @Test
    public void selecaoTerminaAoDesmarcarOUltimoOuComVoltar() {
        abrirAreas();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        linha("Biologia").performLongClick();
        // Unmarking the only selected row must leave selection mode and restore the subtitle.
        linha("Biologia").performClick();
        idle();
        assertEquals("Áreas conhecimento", toolbar.getSubtitle().toString());
        assertFalse(menuMain().findItem(R.id.main_menu_excluir).isVisible());

        linha("Química").performLongClick();
        // Back must end selection and clear the highlight rather than leave the screen.
        main.onBackPressed();
        idle();
        assertEquals(Color.WHITE, fundo("Química"));

        // the list reloads when the screen comes back, and the selection ends with it
        linha("Química").performLongClick();
        controle.pause().resume();
        idle();
        assertEquals("Áreas conhecimento", toolbar.getSubtitle().toString());
        assertFalse(menuMain().findItem(R.id.main_menu_excluir).isVisible());
        // Succeeds only if the tap opens the form, proving selection mode really ended.
        abrirForm("Química");
    }
}
