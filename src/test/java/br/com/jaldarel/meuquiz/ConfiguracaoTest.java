/*
 * Robolectric tests that drive the settings screen of ActivityMain through the drawer, spinners,
 * switch and buttons, then read back the drawer header, toolbar subtitle, snackbar and sample
 * texts. Each test starts from a fresh ActivityMain built after the static Configuracao values are
 * put back to defaults, so a saved choice can only come back from the stored row or from the
 * screen itself. Every UI action is followed by idling the main looper, so posted work has run
 * before views are read.
 */
package br.com.jaldarel.meuquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import br.com.jaldarel.meuquiz.Configuracao.Comunicador;
import br.com.jaldarel.meuquiz.Configuracao.Configuracao;

/** Settings (FragmentConfiguracao, ConfiguracaoDAO) opened from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class ConfiguracaoTest {

    private ActivityMain main;

    /**
     * Queued Comunicador notifications are drained first, so none left by an earlier test reaches
     * the new activity.
     */
    @Before
    public void iniciar() {
        while (Comunicador.getNumNotificacoes() > 0) Comunicador.getNotificacao();
        // Configuracao is set through static setters, whose values outlive one test in the same
        // JVM, so they are reset before the activity reads them.
        valoresPadrao();
        main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        idle();
    }

    private static void valoresPadrao() {
        Configuracao.setNome("Seu nome");
        Configuracao.setTamFontEnunciado(22);
        Configuracao.setTamFontAlternativas(18);
        Configuracao.setEmbaralharAlternativas(true);
    }

    private static void idle() {
        // Runs every task queued on the main looper, so clicks, fragment changes and snackbars
        // have landed before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private NavigationView nav() {
        return main.findViewById(R.id.nav_view);
    }

    private String texto(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** The drawer header's name and the toolbar subtitle. */
    private String cabecalho() {
        // With defaults and settings open this gives "Seu nome / Configurações".
        return ((TextView) nav().getHeaderView(0).findViewById(R.id.main_txt_nome_usuario)).getText() + " / " + main.getSupportActionBar().getSubtitle();
    }

    private void abrirConfiguracoes() {
        main.onNavigationItemSelected(nav().getMenu().findItem(R.id.nav_configuracoes));
        idle();
    }

    private void clicar(int id) {
        main.findViewById(id).performClick();
        idle();
    }

    private EditText nome() {
        return main.findViewById(R.id.frag_conf_edt_nome);
    }

    /** Name, chosen sizes, sample sizes in sp and the switch, as the screen shows them; sets what is given. */
    private String tela(int enunciado, int alternativas, Boolean embaralhar) {
        Spinner e = main.findViewById(R.id.frag_conf_spn_font_enunciado), a = main.findViewById(R.id.frag_conf_spn_font_alternativas);
        Switch s = main.findViewById(R.id.frag_conf_swt_embarralhar);
        // A negative position or a null leaves that control alone, so tela(-1, -1, null) only
        // reads the screen.
        if (enunciado >= 0) e.setSelection(enunciado);
        if (alternativas >= 0) a.setSelection(alternativas);
        if (embaralhar != null) s.setChecked(embaralhar);
        idle();
        // getTextSize is in pixels; dividing by scaledDensity and rounding gives sp, so in the
        // expected strings a chosen "14pt" pairs with a sample of 14.
        float sp = main.getResources().getDisplayMetrics().scaledDensity;
        return "'" + nome().getText() + "' " + e.getSelectedItem() + " " + a.getSelectedItem() + " "
                + Math.round(((TextView) main.findViewById(R.id.frag_conf_txt_exp_enunciado)).getTextSize() / sp) + " "
                + Math.round(((TextView) main.findViewById(R.id.frag_conf_txt_exp_alternativas)).getTextSize() / sp) + " " + s.isChecked();
    }

    @Test
    public void salvarGuardaMostraNoMenuEValeNaProximaAbertura() {
        nav().getHeaderView(0).findViewById(R.id.main_constraint_menu_lateral).performClick();
        idle();
        assertEquals("Seu nome / Configurações", cabecalho());
        // The name field starts empty even though the stored name is "Seu nome", while spinners
        // and switch show 22pt, 18pt and on.
        assertEquals("'' 22pt 18pt 22 18 true", tela(-1, -1, null));
        nome().setText("Ana");
        // Spinner positions 3 and 8 show 14pt and 24pt, and the samples follow the choice before
        // anything is saved.
        assertEquals("'Ana' 14pt 24pt 14 24 false", tela(3, 8, false));

        clicar(R.id.frag_conf_btn_salvar);
        assertEquals("Configurações salvas!", texto(android.support.design.R.id.snackbar_text));
        // Saving returns to the home screen, subtitle Início, with the new name in the header.
        assertEquals("Ana / Início", cabecalho());

        // A new start of the app reloads the stored row.
        valoresPadrao();
        // The static values were reset just before, so the later checks can only pass through what
        // was stored, not through values left in memory.
        Robolectric.buildActivity(SplashScreen.class).setup();
        main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        idle();
        abrirConfiguracoes();
        assertEquals("Ana / Configurações", cabecalho());
        assertEquals("'Ana' 14pt 24pt 14 24 false", tela(-1, -1, null));
    }

    /**
     * An empty name on save keeps the earlier name while the other changes of that save still
     * apply; focus and the restore dialog are checked after.
     */
    @Test
    public void nomeVazioMantemNomeTecladoERestaurarPadrao() {
        abrirConfiguracoes();
        nome().setText("Bia");
        clicar(R.id.frag_conf_btn_salvar);
        abrirConfiguracoes();
        nome().setText("");
        // Position 1 shows 10pt, and the switch is turned off.
        tela(1, -1, false);
        clicar(R.id.frag_conf_btn_salvar);
        abrirConfiguracoes();
        assertEquals("Bia / Configurações", cabecalho());
        assertEquals("'Bia' 10pt 18pt 10 18 false", tela(-1, -1, null));
        // requestFocus returning true shows the field held focus before the keyboard callback.
        assertTrue(nome().requestFocus());
        main.onHideKeyboard(); // the keyboard closed: the name field gives up its focus
        assertFalse(nome().hasFocus());

        clicar(R.id.frag_conf_btn_rest_val_pad);
        // Cancelling leaves the stored statement size at 10, read straight from Configuracao.
        responderDialogo(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(10, Configuracao.getTamFontEnunciado());
        clicar(R.id.frag_conf_btn_rest_val_pad);
        responderDialogo(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Configurações restauradas!", texto(android.support.design.R.id.snackbar_text));
        abrirConfiguracoes();
        assertEquals("Bia / Configurações", cabecalho());
        // Restoring brings back 22, 18 and the switch on but keeps the name Bia, so the name is
        // not part of what is restored.
        assertEquals("'Bia' 22pt 18pt 22 18 true", tela(-1, -1, null));
    }

    /**
     * Takes the newest dialog from Robolectric's shadow, presses the given DialogInterface button
     * and idles so its listener's work lands.
     */
    private void responderDialogo(int botao) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(botao).performClick();
        idle();
    }
}
