/*
 * Keeps app-wide static first-in-first-out queues of notifications and error messages, plus a
 * single progress dialog. Any code can queue text with addNotificacaoCurta, addNotificacaoLonga or
 * addErro without a Context. A screen that holds a Context drains them later: getNotificacao
 * returns and removes the oldest notification, and exibirErro(Context) shows the oldest error in
 * an alert. The lists are created on first add, so a queue never used behaves like an empty one.
 */
package br.com.jaldarel.meuquiz.Configuracao;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;

import br.com.jaldarel.meuquiz.Model.Notificacao;
import br.com.jaldarel.meuquiz.R;

import java.util.ArrayList;
import java.util.List;

public abstract class Comunicador {

    private static List<Notificacao> listaNotificacoes;
    private static List<String> listaErros;
    private static ProgressDialog progressDialog;

    public static void addNotificacaoCurta(String mensagem) {
        // Duração curta da notificação
        Comunicador.addNotificacao(new Notificacao(mensagem, Snackbar.LENGTH_SHORT));
    }

    public static void addNotificacaoLonga(String mensagem) {
        // Duração longa da notificação
        Comunicador.addNotificacao(new Notificacao(mensagem, Snackbar.LENGTH_LONG));
    }

    public static void addErro(String mensagemErro) {
        if (Comunicador.listaErros == null) Comunicador.listaErros = new ArrayList<>();
        Comunicador.listaErros.add(mensagemErro);
    }

    private static void addNotificacao(Notificacao notificacao) {
        if (Comunicador.listaNotificacoes == null) {
            Comunicador.listaNotificacoes = new ArrayList<>();
        }
        Comunicador.listaNotificacoes.add(notificacao);
    }

    public static int getNumNotificacoes() {
        if (Comunicador.listaNotificacoes == null) {
            return 0;
        }
        else {
            return Comunicador.listaNotificacoes.size();
        }
    }

    /**
     * Removes from the front, so notifications come out in the order they were added. A null
     * result means nothing is queued, whether the list was never created or has been emptied.
     */
    public static Notificacao getNotificacao() {

        if (Comunicador.listaNotificacoes == null) return null;

        if (Comunicador.listaNotificacoes.size() == 0) return null;

        Notificacao notificacao = Comunicador.listaNotificacoes.get(0);
        Comunicador.listaNotificacoes.remove(0);
        return notificacao;

    }

    /**
     * Shows at most one error per call, and the remaining errors stay queued for later calls.
     */
    public static void exibirErro(Context cont) {

        if (Comunicador.listaErros == null) return;
        if (Comunicador.listaErros.size() < 1) return;

        String mensagemErro = Comunicador.listaErros.get(0);
        Comunicador.listaErros.remove(0);
        Comunicador.exibirErro(cont, mensagemErro);

    }

    /**
     * The OK button gets no listener, so tapping it only closes the alert.
     */
    public static void exibirErro(Context cont, String mensagemErro) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(cont);
        alertDialogBuilder.setTitle(cont.getString(R.string.erro));
        alertDialogBuilder.setMessage(mensagemErro);
        alertDialogBuilder.setPositiveButton(cont.getString(R.string.ok), null);
        alertDialogBuilder.show();

    }

    /**
     * The new dialog replaces the single static reference. An earlier dialog that is still showing
     * is not dismissed here, so esconderProgressDialog afterwards closes only the newest one.
     */
    public static void exibirProgressDialog(Context cont, String msg) {
        Comunicador.progressDialog = new ProgressDialog(cont);
        Comunicador.progressDialog.setIndeterminate(true);
        Comunicador.progressDialog.setMessage(msg);
        Comunicador.progressDialog.show();
    }

    /**
     * Does nothing until exibirProgressDialog has run, or after esconderProgressDialog has cleared
     * the field.
     */
    public static void atualizaProgressDialog(String msg) {
        if (Comunicador.progressDialog != null) {
            Comunicador.progressDialog.setMessage(msg);
        }
    }

    /**
     * Clearing the field turns later updates and hides into no-ops.
     */
    public static void esconderProgressDialog() {
        if (Comunicador.progressDialog != null) Comunicador.progressDialog.dismiss();
        Comunicador.progressDialog = null;
    }
}
