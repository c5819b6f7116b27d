package br.com.jaldarel.meuquiz.Tarefas;

/**
 * Interface resposnavel por retornar notificaçãoes de mensagem
 * da progressao da tarefa requisitada para ser exibida em um dialog de progresso
 */
public interface TarefaLogProgress {

    /**
     * Called from the background thread; the tasks forward it through publishProgress.
     */
    public void setProgress (String msg);
}
