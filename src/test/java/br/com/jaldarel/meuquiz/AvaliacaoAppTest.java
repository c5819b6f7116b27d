/*
 * Tests the rate prompt by launching ActivityMain repeatedly and counting the dialogs shown. Time
 * is simulated by moving back the first-launch date stored in the "apprate" preferences, because
 * the app reads the real clock. The prompt appears once a launch finds at least 20 launches and 7
 * days. "Não" restarts the count, while "Nunca" and "Sim" stop the prompt.
 */
package br.com.jaldarel.meuquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** J17: the rate prompt ActivityMain sets up, after 20 launches over 7 days, never after a crash. */
@RunWith(RobolectricTestRunner.class)
public class AvaliacaoAppTest {

    private ActivityController<ActivityMain> controller;

    /** One launch of the main screen (the previous one closed); true if it showed the rate dialog. */
    private boolean iniciar() {
        // Destroys the previous launch so each call is a separate lifecycle, and compares dialog
        // counts to detect a newly shown one.
        if (controller != null) controller.pause().stop().destroy();
        int antes = ShadowDialog.getShownDialogs().size();
        controller = Robolectric.buildActivity(ActivityMain.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getShownDialogs().size() > antes;
    }

    private boolean iniciarVezes(int vezes) {
        boolean mostrou = false;
        for (int i = 0; i < vezes; i++) mostrou |= iniciar();
        return mostrou;
    }

    /** Moves the stored date of the first launch back (the app reads the real clock). */
    private void dias(int dias) {
        // Needs at least one launch first, because it reads preferences through the current
        // activity.
        SharedPreferences pref = controller.get().getSharedPreferences("apprate", Context.MODE_PRIVATE);
        long primeira = pref.getLong("data_primeira_execucao", 0);
        // The L makes the product long; in int, it would overflow beyond about 24 days. For
        // example, 7 days subtracts 604,800,000 ms.
        pref.edit().putLong("data_primeira_execucao", primeira - dias * 24L * 60 * 60 * 1000).commit();
    }

    private static void tocar(int botao) {
        AlertDialog dialogo = (AlertDialog) ShadowDialog.getLatestDialog();
        dialogo.getButton(botao).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialogo.isShowing());
    }

    @Test
    public void pedeNoVigesimoInicioSeteDiasDepoisDoPrimeiro() {
        assertFalse(iniciar());
        dias(6);
        // The 20th launch comes at only 6 days, so no prompt; one more day makes the 21st launch
        // prompt.
        assertFalse(iniciarVezes(19));   // 20 launches, but only 6 days
        dias(1);
        assertTrue(iniciar());

        tocar(DialogInterface.BUTTON_NEGATIVE);   // Não: counting starts again
        assertFalse(iniciar());
        dias(7);
        // After the reset, launches 1 to 19 stay silent even after 7 days; the 20th prompts.
        assertFalse(iniciarVezes(18));   // 19 launches over 7 days
        assertTrue(iniciar());

        tocar(DialogInterface.BUTTON_NEUTRAL);    // Nunca
        assertFalse(iniciar());
    }

    @Test
    public void simAbreALojaEDeixaDePerguntar() {
        iniciar();
        dias(7);
        assertTrue(iniciarVezes(19));
        tocar(DialogInterface.BUTTON_POSITIVE);
        Intent loja = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, loja.getAction());
        assertEquals("market://details?id=br.com.jaldarel.meuquiz", loja.getDataString());
        assertFalse(iniciar());
    }

    @Test
    public void naoPedeDepoisDeUmTravamento() throws Exception {
        iniciar();
        dias(7);
        assertFalse(iniciarVezes(18));
        // The exception goes uncaught on its own thread while the test continues, and join waits
        // until that thread has died.
        Thread falha = new Thread(new Runnable() {
            public void run() {
                throw new IllegalStateException("falha de teste");
            }
        });
        falha.start();
        falha.join();
        assertFalse(iniciar());   // the 20th launch, 7 days after the first
    }
}
