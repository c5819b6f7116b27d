/*
 * Exercises ActivityMain's navigation: the subtitle and visible toolbar items each drawer entry
 * leaves, the order in which Back ends selection, closes the drawer, returns to Início and
 * finishes, and a recreation that comes back to Início alone. It also covers the activities
 * started by Novo and the home buttons, snackbar messages queued in Comunicador, the help screen's
 * e-mail intents and the privacy policy screen. abrirMain drains Comunicador, sets the user name
 * to Maria and builds a resumed ActivityMain before each test. Views are read only after idling
 * the main looper, which otherwise runs no posted work.
 */
package br.com.jaldarel.meuquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import br.com.jaldarel.meuquiz.Configuracao.Comunicador;
import br.com.jaldarel.meuquiz.Configuracao.Configuracao;

/** J14, J15, J16: the drawer, the toolbar items of each screen, Back, Comunicador, Ajuda, Política. */
@RunWith(RobolectricTestRunner.class)
public class NavegacaoTest {

    private ActivityController<ActivityMain> controller;
    private ActivityMain main;

    @Before
    public void abrirMain() {
        // The empty body is intended: getNotificacao is called until it returns null, emptying the
        // queue before the activity can show a leftover message.
        while (Comunicador.getNotificacao() != null) { }
        // Set before the activity is built so the drawer header shows it from creation.
        Configuracao.setNome("Maria");
        controller = Robolectric.buildActivity(ActivityMain.class).setup();
        main = controller.get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void menuLateral(int id) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    /** Runs the drawer's slide frame by frame (Robolectric draws no frames on its own). */
    private static boolean gavetaAbertaDepoisDaAnimacao(DrawerLayout drawer) {
        // 30 steps of 20 ms give 600 ms of virtual time, and each computeScroll moves the drawer's
        // scroller to the new clock, so the slide completes before isDrawerOpen is read.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        return drawer.isDrawerOpen(GravityCompat.START);
    }

    /** Subtitle and visible toolbar items. */
    private String tela() {
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // String.valueOf turns a null subtitle into "null", which is how selection mode appears in
        // the expected strings.
        StringBuilder s = new StringBuilder(String.valueOf(toolbar.getSubtitle())).append(":");
        Menu menu = toolbar.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            // Hidden items are skipped, so the result lists only what a user sees, in menu order.
            if (menu.getItem(i).isVisible()) s.append(' ').append(menu.getItem(i).getTitle());
        }
        return s.toString();
    }

    @Test
    public void menuLateralAbreCadaTelaComSeusItens() {
        assertEquals("Início:", tela());
        assertEquals(View.GONE, main.findViewById(R.id.main_ad_banner).getVisibility());
        View cabecalho = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("Maria", ((TextView) cabecalho.findViewById(R.id.main_txt_nome_usuario)).getText().toString());

        String perguntas = "Perguntas: Novo Pesquisar Exportar Importar";
        String areas = "Áreas conhecimento: Novo Pesquisar";
        // Screens are visited in mixed orders so an item left over from the previous screen would
        // show up in the next comparison.
        menuLateral(R.id.nav_perguntas);
        assertEquals(perguntas, tela());
        menuLateral(R.id.nav_estatisticas);
        assertEquals("Estatísticas:", tela());
        menuLateral(R.id.nav_perguntas);
        menuLateral(R.id.nav_ajuda);
        assertEquals("Ajuda:", tela());
        menuLateral(R.id.nav_areas);
        assertEquals(areas, tela());
        menuLateral(R.id.nav_perguntas);
        menuLateral(R.id.nav_configuracoes);
        assertEquals("Configurações:", tela());
        menuLateral(R.id.nav_estatisticas);
        menuLateral(R.id.nav_inicio);
        assertEquals("Início:", tela());

        // Back leaves a selection; the screens keep their own items.
        menuLateral(R.id.nav_areas);
        RecyclerView lista = main.findViewById(R.id.rc_lista_areas_conhecimento);
        // getChildAt(0) is the first row on screen; its long click enters selection mode.
        lista.getChildAt(0).performLongClick();
        idle();
        assertEquals("1 selecionada", main.getSupportActionBar().getTitle().toString());
        // In selection mode the subtitle is null and only Excluir stays visible.
        assertEquals("null: Excluir", tela());
        // This first Back only ends selection, restoring the title and the screen's own items.
        main.onBackPressed();
        assertEquals("MeuQuiz", main.getSupportActionBar().getTitle().toString());
        assertEquals(areas, tela());
        menuLateral(R.id.nav_perguntas);
        assertEquals(perguntas, tela());

        // The header opens Configurações and closes the drawer.
        DrawerLayout drawer = main.findViewById(R.id.act_main_drawer_layout);
        // false opens without animation, so the drawer is open immediately.
        drawer.openDrawer(GravityCompat.START, false);
        // The header fetched at the start is still the live one; its click switches to
        // Configurações and closes the drawer.
        cabecalho.performClick();
        assertEquals("Configurações:", tela());
        assertFalse(gavetaAbertaDepoisDaAnimacao(drawer));

        // Back: closes the open drawer, then returns to Início, then closes the app.
        drawer.openDrawer(GravityCompat.START, false);
        // With the drawer open, Back only closes it and stays on the same screen.
        main.onBackPressed();
        assertFalse(gavetaAbertaDepoisDaAnimacao(drawer));
        assertFalse(main.isFinishing());
        assertEquals("Configurações:", tela());
        // From a screen other than Início, Back returns to Início; the idle lets that swap finish.
        main.onBackPressed();
        idle();
        assertEquals("Início:", tela());
        assertFalse(main.isFinishing());
        // Only at Início does Back finish the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void recriadaVoltaSoParaAInicial() {
        menuLateral(R.id.nav_areas);
        controller.recreate(); // e.g. the system's language or theme changed
        main = controller.get();
        idle();
        // Exactly one fragment is attached, and the subtitle below shows it is Início, not the
        // Áreas screen shown before recreation.
        assertEquals(1, main.getSupportFragmentManager().getFragments().size());
        assertEquals("Início:", tela());
        // Tapping the hit percentage opens Estatísticas, proving the recreated home screen's
        // listeners work.
        main.findViewById(R.id.frag_inicio_txt_porcentagem_acerto).performClick();
        idle();
        assertEquals("Estatísticas:", tela());
    }

    /** Starts the activity the main screen asked for and tells whether its banner is hidden. */
    private boolean anuncioEscondido(Class<? extends Activity> tela, int banner) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(tela.getName(), intent.getComponent().getClassName());
        // Built from the exact intent main queued, so its extras reach the new activity, whose own
        // layout holds the banner.
        return Robolectric.buildActivity(tela, intent).setup().get().findViewById(banner).getVisibility() == View.GONE;
    }

    @Test
    public void novoAbreOFormularioDaTelaComAnuncioEscondido() {
        // The same Menu object serves every screen, so Novo must act for whichever screen is shown
        // at the moment it is performed.
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        menuLateral(R.id.nav_perguntas);
        menu.performIdentifierAction(R.id.main_menu_novo, 0);
        assertTrue(anuncioEscondido(ActivityCadPerguntas.class, R.id.cad_perguntas_banner));
        menuLateral(R.id.nav_areas);
        menu.performIdentifierAction(R.id.main_menu_novo, 0);
        assertTrue(anuncioEscondido(ActivityCadAreasConhecimento.class, R.id.cad_areas_banner));
        menuLateral(R.id.nav_inicio);
        main.findViewById(R.id.frag_inicio_btn_quiz_rapido).performClick();
        assertTrue(anuncioEscondido(ActivityQuiz.class, R.id.quiz_banner));
    }

    @Test
    public void mensagemDoComunicadorApareceAoVoltar() {
        Comunicador.addNotificacaoCurta("Incluído com sucesso!");
        // Pause through resume stands in for leaving and coming back; the queued message must then
        // show as a snackbar in main's window.
        controller.pause().stop().restart().start().resume();
        idle();
        TextView texto = main.findViewById(R.id.snackbar_text);
        assertEquals("Incluído com sucesso!", texto.getText().toString());
    }

    @Test
    public void ajudaMostraVersaoEAbreEmails() {
        menuLateral(R.id.nav_ajuda);
        assertEquals("Versão v1.0", ((TextView) main.findViewById(R.id.frag_ajuda_txt_versao_app)).getText().toString());

        // Buttons and subjects pair by index; each click must start a chooser wrapping an
        // ACTION_SEND with that subject.
        int[] botoes = {R.id.frag_ajuda_btn_sugestao, R.id.frag_ajuda_btn_problema, R.id.txtEnderecoEmail};
        String[] assuntos = {"Sugestão de melhoria MeuQuiz", "Erro ou problema MeuQuiz", "Contato"};
        for (int i = 0; i < botoes.length; i++) {
            main.findViewById(botoes[i]).performClick();
            // Each read pops the intent, so every pass sees only its own click's result.
            Intent escolha = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, escolha.getAction());
            Intent email = escolha.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, email.getAction());
            assertEquals("contato@jaldarel.com.br", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
            assertEquals(assuntos[i], email.getStringExtra(Intent.EXTRA_SUBJECT));
        }

        // No app can take the e-mail: a message instead of a crash.
        shadowOf(main.getApplication()).checkActivities(true);
        main.findViewById(R.id.frag_ajuda_btn_problema).performClick();
        assertEquals("Você não possui um cliente de email instalado.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void politicaDePrivacidadeMostraTextoEVolta() {
        menuLateral(R.id.nav_areas);
        menuLateral(R.id.nav_politica_privacidade);
        // The policy is a separate activity, so main keeps showing Áreas and its items.
        assertEquals("Áreas conhecimento: Novo Pesquisar", tela());
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityPoliticaPrivacidade.class.getName(), intent.getComponent().getClassName());

        ActivityPoliticaPrivacidade politica = Robolectric.buildActivity(ActivityPoliticaPrivacidade.class, intent).setup().get();
        String texto = ((TextView) politica.findViewById(R.id.politica_privacidade_txt_texto)).getText().toString();
        assertTrue(texto.startsWith("Dados guardados no aparelho"));
        // android.R.id.home is the up arrow, and it must finish the policy activity.
        shadowOf(politica).clickMenuItem(android.R.id.home);
        assertTrue(politica.isFinishing());
    }
}
