/*
 * Small working replacement for the AppRate library, written for this project because the
 * library is not served. It has only the members ActivityMain uses.
 */
package com.tjeannin.apprate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

public class AppRate {

    private static final String PREFERENCIAS = "apprate";
    private static final String CHAVE_EXECUCOES = "execucoes";
    private static final String CHAVE_PRIMEIRA_DATA = "data_primeira_execucao";
    private static final String CHAVE_NAO_PERGUNTAR = "nao_perguntar_mais";
    private static final String CHAVE_TRAVOU = "app_travou";
    private static final long MILIS_DIA = 24L * 60 * 60 * 1000;

    private static boolean tratadorInstalado;
    private static volatile SharedPreferences preferenciasTravamento;

    private final Activity atividade;
    private final SharedPreferences preferencias;
    private AlertDialog.Builder dialogo;
    private boolean mostrarSeTravou = true;
    private long minimoDias;
    private long minimoExecucoes;

    public AppRate(Activity atividade) {
        this.atividade = atividade;
        this.preferencias = atividade.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE);
    }

    public AppRate setCustomDialog(AlertDialog.Builder dialogo) {
        this.dialogo = dialogo;
        return this;
    }

    public AppRate setShowIfAppHasCrashed(boolean mostrar) {
        this.mostrarSeTravou = mostrar;
        return this;
    }

    public AppRate setMinDaysUntilPrompt(long dias) {
        this.minimoDias = dias;
        return this;
    }

    public AppRate setMinLaunchesUntilPrompt(long execucoes) {
        this.minimoExecucoes = execucoes;
        return this;
    }

    public void init() {
        registrarTravamentos(preferencias);

        if (preferencias.getBoolean(CHAVE_NAO_PERGUNTAR, false)) return;
        if (!mostrarSeTravou && preferencias.getBoolean(CHAVE_TRAVOU, false)) return;

        long agora = System.currentTimeMillis();
        long execucoes = preferencias.getLong(CHAVE_EXECUCOES, 0) + 1;
        long primeiraData = preferencias.getLong(CHAVE_PRIMEIRA_DATA, 0);
        if (primeiraData == 0) primeiraData = agora;
        preferencias.edit()
                .putLong(CHAVE_EXECUCOES, execucoes)
                .putLong(CHAVE_PRIMEIRA_DATA, primeiraData)
                .apply();

        // With no custom dialog set, this stub shows nothing, unlike the AppRate library, which
        // falls back to its own default rate dialog; launches and the first date are still counted
        // here.
        if (dialogo != null && execucoes >= minimoExecucoes
                && agora - primeiraData >= minimoDias * MILIS_DIA) {
            mostrarDialogo();
        }
    }

    private void mostrarDialogo() {
        // The builder keeps no way to read its button texts, so the listeners go on the buttons
        // of the shown dialog; each one closes the dialog itself.
        final AlertDialog alerta = dialogo.show();
        definirAcao(alerta, DialogInterface.BUTTON_POSITIVE, new Runnable() {
            public void run() {
                pararPerguntas();
                try {
                    atividade.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + atividade.getPackageName())));
                } catch (ActivityNotFoundException e) {
                    // Sem loja instalada: nada a fazer
                }
            }
        });
        definirAcao(alerta, DialogInterface.BUTTON_NEUTRAL, new Runnable() {
            public void run() {
                pararPerguntas();
            }
        });
        definirAcao(alerta, DialogInterface.BUTTON_NEGATIVE, new Runnable() {
            public void run() {
                preferencias.edit().remove(CHAVE_EXECUCOES).remove(CHAVE_PRIMEIRA_DATA).apply();
            }
        });
    }

    private void definirAcao(final AlertDialog alerta, int botao, final Runnable acao) {
        View view = alerta.getButton(botao);
        if (view == null) return;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                acao.run();
                alerta.dismiss();
            }
        });
    }

    private void pararPerguntas() {
        preferencias.edit().putBoolean(CHAVE_NAO_PERGUNTAR, true).apply();
    }

    private static synchronized void registrarTravamentos(SharedPreferences preferencias) {
        preferenciasTravamento = preferencias;
        if (tratadorInstalado) return;
        tratadorInstalado = true;
        final Thread.UncaughtExceptionHandler anterior = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread thread, Throwable erro) {
                preferenciasTravamento.edit().putBoolean(CHAVE_TRAVOU, true).commit();
                if (anterior != null) anterior.uncaughtException(thread, erro);
            }
        });
    }
}
