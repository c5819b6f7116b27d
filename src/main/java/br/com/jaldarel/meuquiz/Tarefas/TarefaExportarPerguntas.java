/*
 * Exports questions on a worker thread and relays the controller's progress messages to the shared
 * progress dialog. The caller may pass a selection through setPerguntas before execute; otherwise
 * the list stays empty and every question is exported. At the end the dialog shows the success
 * text, the listener receives the returned message tagged EXPORTAR_PERGUNTAS, and then the dialog
 * is hidden.
 */
package br.com.jaldarel.meuquiz.Tarefas;

import android.content.Context;
import android.os.AsyncTask;

import br.com.jaldarel.meuquiz.Configuracao.Comunicador;
import br.com.jaldarel.meuquiz.Controle.PerguntaControle;
import br.com.jaldarel.meuquiz.Model.Pergunta;
import br.com.jaldarel.meuquiz.R;

import java.util.ArrayList;
import java.util.List;

public class TarefaExportarPerguntas extends AsyncTask<String, String, String> {

    private TarefaInterface ti;
    private Context cont;
    /**
     * Starts empty and is read by doInBackground, so replace it through setPerguntas before
     * calling execute.
     */
    List<Pergunta> listaPerguntas;

    public TarefaExportarPerguntas (Context cont, TarefaInterface ti){
        this.cont = cont;
        this.ti = ti;

        this.listaPerguntas = new ArrayList<Pergunta>();
    }

    public void setPerguntas (List<Pergunta> listaPerguntas){
        this.listaPerguntas = listaPerguntas;
    }

    @Override
    protected void onPreExecute() {
        Comunicador.exibirProgressDialog(cont, cont.getString(R.string.exportar_perguntas_exportando));
    }

    @Override
    protected String doInBackground(String... args) {
        PerguntaControle perguntaControle = new PerguntaControle(cont);
        // Passes controller callbacks from the worker thread to publishProgress, which delivers
        // each message to onProgressUpdate on the UI thread.
        TarefaLogProgress tL = new TarefaLogProgress() {
            @Override
            public void setProgress(String msg) {
                publishProgress(msg);
            }
        };

        // An empty list exports every question, otherwise only the selected ones. args[0] goes to
        // both calls, and the returned string reaches the listener as the message to show.
        return listaPerguntas.isEmpty() ?
                perguntaControle.exportarTodasPerguntas (args[0], tL):
                perguntaControle.exportarSelecaoPerguntas (listaPerguntas, args[0], tL);
    }

    @Override
    protected void onProgressUpdate(String... values) {
        Comunicador.atualizaProgressDialog(values[0]);
    }

    @Override
    protected void onPostExecute(String mensagem) {
        Comunicador.atualizaProgressDialog(cont.getString(R.string.exportar_perguntas_sucesso));
        ti.depoisTarefaCompletada(new RespostaTarefa(RespostaTarefa.EXPORTAR_PERGUNTAS, mensagem));
        Comunicador.esconderProgressDialog();
    }

    @Override
    protected void onCancelled() {
        Comunicador.esconderProgressDialog();
    }
}
