/*
 * Scans external storage for files in the background while the shared progress dialog is shown,
 * then passes the list to the listener tagged BUSCAR_LISTA_ARQUIVO. AsyncTask runs onPreExecute,
 * then doInBackground on a worker thread, then onPostExecute or onCancelled on the UI thread, and
 * both endings hide the dialog.
 */
package br.com.jaldarel.meuquiz.Tarefas;

import android.content.Context;
import android.os.AsyncTask;

import br.com.jaldarel.meuquiz.Configuracao.Comunicador;
import br.com.jaldarel.meuquiz.R;
import br.com.jaldarel.meuquiz.Recursos.Arquivo;
import br.com.jaldarel.meuquiz.Recursos.ExploradorArquivos;

import java.util.List;

public class TarefaBuscarListaArquivos extends AsyncTask<String, String, List<Arquivo>> {

    private TarefaInterface ti;
    private Context cont;

    public TarefaBuscarListaArquivos (Context cont, TarefaInterface ti){

        this.cont = cont;
        this.ti = ti;
    }


    @Override
    protected void onPreExecute() {
        Comunicador.exibirProgressDialog(cont, cont.getString(R.string.importar_perguntas_procurando_arquivos));
    }

    @Override
    protected List<Arquivo> doInBackground(String... args) {
        ExploradorArquivos exp = new ExploradorArquivos();
        // Only the first argument is read, so execute must be given at least one string.
        return exp.buscarTodosArquivosArmazenamentoExterno(args[0]);
    }

    @Override
    protected void onProgressUpdate(String... values) {
    }

    @Override
    protected void onPostExecute(List<Arquivo> listaArquivos) {
        ti.depoisTarefaCompletada(new RespostaTarefa(RespostaTarefa.BUSCAR_LISTA_ARQUIVO, listaArquivos));
        Comunicador.esconderProgressDialog();
    }

    @Override
    protected void onCancelled() {
        Comunicador.esconderProgressDialog();
    }
}
