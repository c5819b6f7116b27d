/*
 * Drives the app's start-up under Robolectric on a 360x720 dp screen, with native graphics so the
 * window can be drawn into a bitmap. The first test runs the splash activity and advances the main
 * looper's clock past its delay. It checks that the splash started ActivityMain and is finishing,
 * then builds ActivityMain from that same intent, collects the visible texts, asserts the home
 * screen's first-run values and writes a PNG of the window. The second test recreates the splash
 * during its delay and checks that only one start of ActivityMain is left to read.
 */
package br.com.jaldarel.meuquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: Robolectric plays Android's part. It launches the manifest's launcher (SplashScreen)
 * on a fresh install, lets its 2 s pass, follows the intent it starts into ActivityMain, prints
 * what the home screen shows and saves target/inicio.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class IniciarAppTest {

    @Test
    public void iniciaNaTelaInicial() throws Exception {
        // setup() runs create, start, post-create, resume and visible, so the splash is fully on
        // screen and anything it posts is waiting on the main looper.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // The paused main looper runs nothing by itself; idleFor moves its clock 2000 ms ahead and
        // runs every task due by then, which is what lets the splash's hand-off happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));

        // getNextStartedActivity removes the intent it returns, so a second call yields the next
        // start or null.
        Intent proxima = shadowOf(splash).getNextStartedActivity();
        assertEquals(ActivityMain.class.getName(), proxima.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Building from the captured intent, not a new one, hands ActivityMain whatever extras the
        // splash attached.
        ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class, proxima).setup();
        ActivityMain main = controller.get();
        // Runs work posted during setup so the views looked up below reflect it.
        shadowOf(Looper.getMainLooper()).idle();

        Toolbar toolbar = main.findViewById(R.id.toolbar);
        NavigationView nav = main.findViewById(R.id.nav_view);
        TextView nome = nav.getHeaderView(0).findViewById(R.id.main_txt_nome_usuario);
        System.out.println("Toolbar: " + toolbar.getTitle() + " / " + toolbar.getSubtitle());
        System.out.println("Menu lateral: " + nome.getText());
        StringBuilder textos = new StringBuilder();
        juntarTextos(main.findViewById(R.id.rl_container_fragmento), textos);
        System.out.println("Tela inicial:" + textos);

        assertEquals("Início", toolbar.getSubtitle().toString());
        assertEquals("Seu nome", nome.getText().toString());
        // contains, not equals, because textos holds every visible text of the container, each on
        // its own indented line.
        assertTrue(textos.toString().contains("0 perguntas respondidas"));
        assertTrue(textos.toString().contains("0 perguntas criadas"));

        View tela = main.getWindow().getDecorView();
        // createBitmap needs non-zero sizes; the layout done by setup() gives the decor view its
        // pixel size from the screen qualifier.
        Bitmap bitmap = Bitmap.createBitmap(tela.getWidth(), tela.getHeight(), Bitmap.Config.ARGB_8888);
        tela.draw(new android.graphics.Canvas(bitmap));
        // A relative path resolves against the working directory, and the target directory must
        // exist or FileOutputStream throws.
        File png = new File("target/inicio.png");
        try (FileOutputStream saida = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, saida);
        }
        System.out.println("Imagem da tela: " + png.getAbsolutePath());
    }

    @Test
    public void splashRecriadaAbreATelaPrincipalUmaSoVez() {
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        splash.recreate(); // rotated during the 2 s: the first instance is destroyed
        // 2500 ms covers the new instance's full 2 s plus margin, so a start left by the destroyed
        // instance would also have run by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(ActivityMain.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        // The first read must name ActivityMain and this one must find nothing, so one start
        // passes and two would fail.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    /**
     * Depth-first walk appending each visible TextView's text, buttons included since they are
     * TextViews; a view that is not VISIBLE is skipped with all its children, so hidden
     * placeholders never reach the checks.
     */
    private static void juntarTextos(View view, StringBuilder textos) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) textos.append("\n  ").append(((TextView) view).getText());
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup grupo = (android.view.ViewGroup) view;
            for (int i = 0; i < grupo.getChildCount(); i++) juntarTextos(grupo.getChildAt(i), textos);
        }
    }
}
