/*
 * Pairs a finished task's kind with its result, so one listener method can tell the three tasks
 * apart.
 */
package br.com.jaldarel.meuquiz.Tarefas;

public class RespostaTarefa {

    public static int BUSCAR_LISTA_ARQUIVO = 1;
    public static int EXPORTAR_PERGUNTAS = 2;
    public static int IMPORTAR_PERGUNTAS = 3;

    private int tipo;
    /**
     * A List, String or Boolean, depending on tipo.
     */
    private Object resposta;

    public RespostaTarefa (int tipo, Object resposta){
        this.tipo = tipo;
        this.resposta = resposta;
    }

    public int getTipo (){
        return this.tipo;
    }
    public Object getResposta (){
        return this.resposta;
    }
}
