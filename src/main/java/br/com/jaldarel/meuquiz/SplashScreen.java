/*
 * Shows a splash layout while the database connection is created and the configuration is loaded,
 * then opens ActivityMain. onStart performs both loads on the main thread and sets a flag after
 * each; run, first posted 2000 ms after onCreate, starts the main screen once both flags are set
 * and otherwise posts itself again every 500 ms.
 */
package br.com.jaldarel.meuquiz;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import br.com.jaldarel.meuquiz.DAO.Conexao;
import br.com.jaldarel.meuquiz.DAO.ConfiguracaoDAO;

public class SplashScreen extends AppCompatActivity implements Runnable {

    private final int TEMPO_MINIMO = 2000;
    private final int TEMPO_ACRESCIMO = 500;
    private Conexao conexao;
    private boolean jaCarregouBanco;
    private boolean jaCarregouConfiguracao;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        jaCarregouBanco = false;
        jaCarregouConfiguracao= false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        handler = new Handler();
        handler.postDelayed(this, TEMPO_MINIMO);
    }

    @Override
    protected void onStart() {
        super.onStart();

        iniciarBancoDeDados();
        carregarConfiguracao();
    }

    @Override
    public void run() {
        if(jaCarregouBanco && jaCarregouConfiguracao) {
            //Chama atividade principal
            Intent intent = new Intent(this, ActivityMain.class);
            startActivity(intent);
            // Finishing the splash keeps it out of the back stack, so Back from the main screen
            // does not return to it.
            finish();
        } else {
            handler.postDelayed(this, TEMPO_ACRESCIMO);
        }

    }

    @Override
    protected void onDestroy() {
        // A check still pending would open the main screen for an instance that is gone (Back, or
        // a rotation that builds a new one with its own check).
        handler.removeCallbacks(this);
        super.onDestroy();
    }

    private void iniciarBancoDeDados() {


        try {
            conexao = new Conexao(SplashScreen.this);
        } catch (Exception ex) {
            Toast.makeText(getApplicationContext(), "Erro iniciar banco!", Toast.LENGTH_LONG).show();
        }

        // The flag is set even when Conexao throws, so a failed database start only shows a toast
        // and the app still moves on to the main screen.
        jaCarregouBanco = true;
    }

    private void carregarConfiguracao() {

        ConfiguracaoDAO configuracaoDAO = new ConfiguracaoDAO(SplashScreen.this);
        configuracaoDAO.carregarConfiguracao();

        jaCarregouConfiguracao = true;
    }
}
