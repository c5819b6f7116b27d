/*
 * Robolectric tests for exporting questions to a text file and importing them back through
 * ActivityImportarPerguntas. Questions go in through PerguntaDAO, toolbar items are chosen on
 * ActivityMain opened at the question list, and permission answers are delivered by hand; files
 * are read from or written under Robolectric's external storage. Exports are checked as exact
 * text, imports by comparing stored questions as "area|statement|alternatives|right" strings and
 * by the dialogs and snackbars shown. AsyncTask work runs inline, so results are in place once the
 * main looper is idled.
 */
package br.com.jaldarel.meuquiz;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.jaldarel.meuquiz.Configuracao.Atividades;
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
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.*;

/** Questions list, toolbar Exportar and Importar: the text file, the file list and the rules. */
@RunWith(RobolectricTestRunner.class)
public class ExportarImportarPerguntasTest {
    private static final String ESCRITA = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final String LEITURA = android.Manifest.permission.READ_EXTERNAL_STORAGE;
    private Application app;
    /**
     * Replaced each time perguntas() builds a new ActivityMain, and used to pause, resume, stop or
     * destroy that activity around permission and import steps.
     */
    private ActivityController<ActivityMain> ctl;
    private ActivityMain main;

    @Before
    public void preparar() {
        app = RuntimeEnvironment.getApplication();
        // AsyncTask bodies run at once on the calling thread, so export and import finish inside
        // the step that starts them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // External storage must report mounted for the storage paths to be used.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Atividades holds a static state, put back to INSERCAO so every test starts from the same
        // value.
        Atividades.setEstado(Atividades.INSERCAO);
        while (Comunicador.getNotificacao() != null) ;
        // Both storage permissions start granted; tests that need the request path deny one first.
        shadowOf(app).grantPermissions(ESCRITA, LEITURA);
    }

    private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    private void pergunta(int area, String enunciado, String correta) {
        Pergunta p = new Pergunta();
        p.setAreaConhecimento(new AreaConhecimento(area));
        p.setEnunciado(enunciado); p.setAlternativaA("a"); p.setAlternativaB("b"); p.setAlternativaC("c");
        // Alternative E holds é, so accented text must survive writing and reading a file.
        p.setAlternativaD("d"); p.setAlternativaE("é"); p.setAlternativaCorreta(correta);
        new PerguntaDAO(app).inserirPergunta(p);
    }

    private static String bloco(String area, String enunciado, String correta) {
        // Every block carries the number 1, so a file built from several blocks repeats that
        // header, and the import is still expected to read each block.
        return "#PERGUNTA_1\nAREA: " + area + "\nENUNCIADO: " + enunciado + "\nALTERNATIVA_A: a\nALTERNATIVA_B: b\n"
                + "ALTERNATIVA_C: c\nALTERNATIVA_D: d\nALTERNATIVA_E: é\nALTERNATIVA_CORRETA: " + correta + "\n\n";
    }

    /** "area|statement|alternatives|right" of every stored question. */
    private List<String> guardadas() {
        // One entry per stored question, in the order buscarTodasPerguntasCompletas returns them,
        // so lists can be compared whole.
        List<String> r = new ArrayList<>();
        for (Pergunta p : new PerguntaDAO(app).buscarTodasPerguntasCompletas())
            r.add(p.getAreaConhecimento().getNome() + "|" + p.getEnunciado() + "|" + p.getAlternativaA() + p.getAlternativaB()
                    + p.getAlternativaC() + p.getAlternativaD() + p.getAlternativaE() + "|" + p.getAlternativaCorreta());
        return r;
    }

    /** ActivityMain, drawer item "Perguntas". */
    private void perguntas() {
        // Each call builds a new ActivityMain, so a later call shows questions inserted since; the
        // earlier instance is left as it was.
        ctl = Robolectric.buildActivity(ActivityMain.class).setup();
        main = ctl.get();
        main.onNavigationItemSelected(new RoboMenuItem(R.id.nav_perguntas));
        idle();
    }

    private void menu(int id) {
        MenuItem item = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(id);
        // The item must be visible on the toolbar before it is chosen.
        assertTrue(item.isVisible());
        main.onOptionsItemSelected(item);
        idle();
    }

    /** The permission screen answers as on Android: paused, the result, resumed; returns the request. */
    private String[] responder(int resultado) {
        // The permissions of the activity's last request; a result of 0 means granted and -1
        // denied, matching PackageManager's PERMISSION_GRANTED and PERMISSION_DENIED.
        String[] pedido = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        // On grant the shadow app also holds the permission, so the app's later permission checks
        // pass.
        if (resultado == 0) shadowOf(app).grantPermissions(pedido);
        // Pausing before the result and resuming after follows the order in which a device
        // delivers it behind the permission screen.
        ctl.pause();
        main.onRequestPermissionsResult(123, pedido, new int[]{resultado});
        ctl.resume();
        idle();
        return pedido;
    }

    private static AlertDialog dialogo() { return (AlertDialog) ShadowDialog.getLatestDialog(); }

    private static String mensagem() { return ((TextView) dialogo().findViewById(android.R.id.message)).getText().toString(); }

    private static EditText nome() {
        // The name EditText is the first child of the dialog's custom view container.
        return (EditText) ((ViewGroup) dialogo().findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0);
    }

    /** The file name dialog: a name, OK; gives the dialog's message. */
    private static String exportar(String nome) {
        // The message is read before OK closes the dialog.
        String mensagem = mensagem();
        nome().setText(nome);
        dialogo().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return mensagem;
    }

    private String snackbar() {
        return ((TextView) main.findViewById(android.support.design.R.id.snackbar_text)).getText().toString();
    }

    /** A path under the storage root, the parent of Documents as on a device. */
    private static File arquivo(String caminho) {
        // Paths are taken under the parent of the public Documents directory, so "Documents/x.txt"
        // is where an export named x lands.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getParentFile(), caminho);
    }

    private static void escrever(String caminho, String texto, String charset) throws Exception {
        // Parent folders are made first so paths such as Android/data/b.txt can be written.
        arquivo(caminho).getParentFile().mkdirs();
        Files.write(arquivo(caminho).toPath(), texto.getBytes(charset));
    }

    private static String ler(String caminho) throws Exception {
        return new String(Files.readAllBytes(arquivo(caminho).toPath()), "UTF-8");
    }

    /** How many of this process's descriptors (Linux's /proc/self/fd) still point at the file. */
    private static int descritoresAbertos(File f) throws Exception {
        // Each entry of /proc/self/fd is a link to what a descriptor has open, so links equal to
        // the canonical path are the ones still open; this needs a Linux /proc, and an entry
        // closed during the scan throws and is skipped.
        int n = 0;
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                if (Files.readSymbolicLink(fd.toPath()).equals(f.getCanonicalFile().toPath())) n++;
            } catch (Exception fechadoNoCaminho) { }
        }
        return n;
    }

    private static Activity telaImportar(Intent intent) {
        // A null intent builds the screen without one.
        Activity tela = Robolectric.buildActivity(ActivityImportarPerguntas.class, intent).setup().get();
        idle();
        return tela;
    }

    private static RecyclerView arquivos(Activity tela) { return tela.findViewById(R.id.importar_perguntas_rc_lista_arquivos); }

    private static void escolher(Activity tela) {
        // Position 0 is the first file listed; each test leaves exactly one candidate.
        arquivos(tela).findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
    }

    @Test
    public void exportaParaDocumentosDepoisDaPermissao() throws Exception {
        pergunta(2, "Quanto é 2+2?\nResponda.", "B");
        pergunta(3, "Quem descobriu o Brasil?", "A");
        // Write permission is denied first, so export must ask for it before any dialog opens.
        shadowOf(app).denyPermissions(ESCRITA);
        perguntas();
        menu(R.id.main_menu_exportar);
        assertNull(dialogo());
        assertEquals(ESCRITA, responder(-1)[0]);
        assertNull(dialogo()); // denied: no dialog and no new request
        // The grant is delivered for that same last request, and then the name dialog opens with
        // perguntasMeuQuiz_, today's ddMMyyyy date and .txt.
        assertEquals(ESCRITA, responder(0)[0]);
        assertEquals("perguntasMeuQuiz_" + new SimpleDateFormat("ddMMyyyy").format(new Date()) + ".txt", nome().getText().toString());

        // A name given without an extension ends as Documents/minhas.txt.
        assertTrue(exportar("minhas").contains("Serão exportadas todas as suas perguntas."));
        String alternativas = "ALTERNATIVA_A: a\nALTERNATIVA_B: b\nALTERNATIVA_C: c\nALTERNATIVA_D: d\nALTERNATIVA_E: é\n";
        // História comes before Matemática though inserted later, blocks are numbered from 1 and
        // split by two blank lines, the statement's newline is written as is, and é reads back as
        // UTF-8.
        assertEquals("#PERGUNTA_1\nAREA: História\nENUNCIADO: Quem descobriu o Brasil?\n" + alternativas
                + "ALTERNATIVA_CORRETA: A\n\n\n#PERGUNTA_2\nAREA: Matemática\nENUNCIADO: Quanto é 2+2?\nResponda.\n"
                + alternativas + "ALTERNATIVA_CORRETA: B\n", ler("Documents/minhas.txt"));
        assertEquals("Arquivo salvo na pasta Documentos.", snackbar());
    }

    @Test
    public void exportaAreaEscolhidaOuSelecaoENadaSemPerguntas() throws Exception {
        perguntas();
        menu(R.id.main_menu_exportar);
        // With no questions export shows a snackbar, opens no dialog and leaves Documents missing
        // or empty.
        assertEquals("Você não possui perguntas.", snackbar());
        assertNull(dialogo());
        assertFalse(arquivo("Documents").exists() && arquivo("Documents").list().length > 0);

        pergunta(2, "Soma", "A");
        pergunta(2, "Produto", "B");
        pergunta(3, "Império", "C");
        // Rebuilt so the spinner counts the three new questions; position 2 is Matemática with 2.
        perguntas();
        Spinner areas = main.findViewById(R.id.frag_perguntas_sp_area);
        assertEquals("Matemática (2p)", areas.getItemAtPosition(2));
        areas.setSelection(2);
        idle();
        menu(R.id.main_menu_exportar);
        // A name that already ends in .txt is kept as given, so the file is area.txt.
        assertTrue(exportar("area.txt").contains("Serão exportadas todas as perguntas de Matemática."));
        String area = ler("Documents/area.txt");
        assertTrue(area.contains("ENUNCIADO: Soma\n") && area.contains("ENUNCIADO: Produto\n") && !area.contains("Império"));

        RecyclerView lista = main.findViewById(R.id.frag_perg_rc_lista_perguntas);
        // A long click at position 1 starts a selection of one, and export then takes the
        // selection instead of the chosen area.
        lista.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        menu(R.id.main_menu_exportar);
        assertTrue(exportar("sel.txt").contains("Serão exportadas as 1 perguntas selecionadas."));
        assertTrue(ler("Documents/sel.txt").contains("ENUNCIADO: Soma\n") && !ler("Documents/sel.txt").contains("#PERGUNTA_2"));
    }

    @Test
    public void exportaSelecaoFeitaAntesDaPermissao() throws Exception {
        pergunta(2, "Soma", "A");
        pergunta(2, "Produto", "B");
        pergunta(3, "Império", "C");
        shadowOf(app).denyPermissions(ESCRITA);
        perguntas();
        RecyclerView lista = main.findViewById(R.id.frag_perg_rc_lista_perguntas);
        // The long click starts a selection at 0 and the plain click adds position 2; the
        // selection must survive the pause and resume of the permission answer.
        lista.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        lista.findViewHolderForAdapterPosition(2).itemView.performClick();
        menu(R.id.main_menu_exportar);
        responder(0);
        assertTrue(exportar("sel.txt").contains("Serão exportadas as 2 perguntas selecionadas."));
        String sel = ler("Documents/sel.txt");
        assertTrue(sel.contains("ENUNCIADO: Império\n") && sel.contains("ENUNCIADO: Soma\n") && !sel.contains("Produto"));
    }

    @Test
    public void importaOExportadoNumaInstalacaoNova() throws Exception {
        // An area added before export is missing from the fresh database, so the import must
        // create it again for the lists to match.
        new AreaConhecimentoDAO(app).inserirAreaConhecimento(new AreaConhecimento("Astronomia", "Céu"));
        pergunta(9, "Maior planeta?\n(do Sistema Solar)", "E");
        pergunta(2, "Quanto é 2+2?", "B");
        pergunta(3, "Quem descobriu o Brasil?", "D");
        List<String> antes = guardadas();
        perguntas();
        menu(R.id.main_menu_exportar);
        exportar("copia");
        // Destroying the activity and deleting the database gives the state of a new install while
        // the exported file stays.
        ctl.pause().stop().destroy();
        assertTrue(app.deleteDatabase("DADOS_MEUQUIZ"));
        // Decoys in a hidden folder, Android/data, Music, DCIM and a .jpg in Download; the file
        // list must still show only copia.txt.
        for (String f : new String[]{".oculta/a.txt", "Android/data/b.txt", "Music/c.txt", "DCIM/d.txt", "Download/e.jpg"})
            escrever(f, bloco("Física", f, "A"), "UTF-8");

        shadowOf(app).denyPermissions(LEITURA);
        perguntas();
        menu(R.id.main_menu_importar);
        // Import asks for read permission first, here granted.
        assertEquals(LEITURA, responder(0)[0]);
        shadowOf(main).getNextStartedActivity(); // the system's permission screen
        // The next started activity is the import screen, whose intent is passed on.
        Intent intent = shadowOf(main).getNextStartedActivity();
        // main is paused and stopped, as when the import screen covers it.
        ctl.pause().stop();
        Activity tela = telaImportar(intent);
        assertEquals(1, arquivos(tela).getAdapter().getItemCount());
        TextView nome = arquivos(tela).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_lista_arquivos_nome);
        assertEquals("copia.txt", nome.getText().toString());

        escolher(tela);
        assertTrue(tela.isFinishing());
        // After import the stored questions equal those exported, area names included.
        assertEquals(antes, guardadas());
        // Back on main, the snackbar gives the imported count and the spinner's Todas entry counts
        // 3.
        ctl.restart().resume();
        idle();
        assertEquals("3 perguntas importadas", snackbar());
        assertEquals("Todas (3p)", ((Spinner) main.findViewById(R.id.frag_perguntas_sp_area)).getItemAtPosition(0));
    }

    @Test
    public void importaSoNovasCompletasEmSuasAreas() throws Exception {
        pergunta(2, "Quanto é 2+2? Justifique.", "B");
        // Written in ISO-8859-1: MATEMATICA ends in Matemática; "Quanto é 2+2?" in Astronomia is
        // new since its statement differs from the stored one; the Química block repeats a stored
        // question and is not stored; the last block lacks alternatives and is not stored.
        escrever("Download/iso.txt", bloco("MATEMATICA", "Raiz de nove?\nResponda em números.", "C")
                + bloco("Astronomia", "Maior planeta?", "E") + bloco("Astronomia", "Quanto é 2+2?", "A")
                + bloco("Química", "Quanto é 2+2? Justifique.", "B")
                + "#PERGUNTA_5\nAREA: Física\nENUNCIADO: Sem alternativas?\nALTERNATIVA_CORRETA: A\n", "ISO-8859-1");
        Activity tela = telaImportar(null);
        escolher(tela);
        assertTrue(tela.isFinishing());
        // No descriptor may still be open on the file once the screen is finishing.
        assertEquals(0, descritoresAbertos(arquivo("Download/iso.txt")));
        // Nine area rows in total, and no Química or Física question among the stored ones.
        assertEquals(9, new AreaConhecimentoDAO(app).buscarAreasConhecimento().size());
        assertEquals(Arrays.asList("Astronomia|Maior planeta?|abcdé|E", "Astronomia|Quanto é 2+2?|abcdé|A",
                "Matemática|Quanto é 2+2? Justifique.|abcdé|B", "Matemática|Raiz de nove?\nResponda em números.|abcdé|C"),
                guardadas());
    }

    @Test
    public void erroMantemTelaAberta() throws Exception {
        pergunta(2, "Quanto é 2+2?", "B");
        // A text file with no question blocks at all.
        escrever("Download/lixo.txt", "Lista de compras:\narroz\nfeijão\n", "UTF-8");
        Activity tela = telaImportar(null);
        escolher(tela);
        // The error dialog shows and the screen stays open for another choice.
        assertEquals("O arquivo escolhido não é um arquivo de perguntas válido.", mensagem());
        assertFalse(tela.isFinishing());
        dialogo().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The same path now holds one valid block equal to the stored question, so choosing the
        // same row again reports that every question is already stored.
        escrever("Download/lixo.txt", bloco("Matemática", "Quanto é 2+2?", "B"), "UTF-8");
        escolher(tela);
        assertEquals("Todas as perguntas do arquivo já estão cadastradas.", mensagem());
        assertFalse(tela.isFinishing());
    }
}
