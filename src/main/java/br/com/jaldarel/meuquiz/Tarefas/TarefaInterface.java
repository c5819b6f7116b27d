package br.com.jaldarel.meuquiz.Tarefas;

/**
 * Interface usada para ser notificado
 * quando uma tarefa em segundo plano termina
 */
public interface TarefaInterface {

    /**
     * Called on the UI thread from onPostExecute; check getTipo before casting getResposta.
     */
    public abstract void depoisTarefaCompletada(RespostaTarefa resposta);
}
