/*
 * Imports questions from one file on a worker thread and shows the controller's progress messages
 * in the shared dialog. The controller's Boolean outcome decides how the task ends: the dialog is
 * hidden, a false result also shows the error message, and in either case the listener gets the
 * outcome tagged IMPORTAR_PERGUNTAS.
 */
package br.com.jaldarel.meuquiz.Tarefas;

import android.content.Context;
import android.os.AsyncTask;

import br.com.jaldarel.meuquiz.Configuracao.Comunicador;
import br.com.jaldarel.meuquiz.Controle.PerguntaControle;
import br.com.jaldarel.meuquiz.R;
import br.com.jaldarel.meuquiz.Recursos.Arquivo;

public class TarefaImportarPerguntas extends AsyncTask<Arquivo, String, Boolean> {

    private TarefaInterface ti;
    private Context cont;

    public TarefaImportarPerguntas (Context cont, TarefaInterface ti){
        this.cont = cont;
        this.ti = ti;
    }

    @Override
    protected void onPreExecute() {
        Comunicador.exibirProgressDialog(cont, cont.getString(R.string.importar_perguntas_importando));
    }

    @Override
    protected Boolean doInBackground(Arquivo... args) {
        PerguntaControle perguntaControle = new PerguntaControle(cont);

        // Only args[0] is imported, so execute needs at least one Arquivo.
        return perguntaControle.importarPerguntas(args[0], new TarefaLogProgress() {
            @Override
            public void setProgress(String msg) {
                publishProgress(msg);
            }
        });
    }

    @Override
    protected void onProgressUpdate(String... values) {
        Comunicador.atualizaProgressDialog(values[0]);
    }

    @Override
    protected void onPostExecute(Boolean fim) {
        Comunicador.esconderProgressDialog();
        if (!fim) Comunicador.exibirErro(cont);
        ti.depoisTarefaCompletada(new RespostaTarefa(RespostaTarefa.IMPORTAR_PERGUNTAS, fim));
    }

    /**
     * On cancellation only the dialog is hidden; no error is shown and the listener is not called.
     */
    @Override
    protected void onCancelled() {
        Comunicador.esconderProgressDialog();
    }


}
