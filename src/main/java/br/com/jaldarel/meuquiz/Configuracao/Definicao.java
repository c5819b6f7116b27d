package br.com.jaldarel.meuquiz.Configuracao;

/**
 * Define estados que identificam que tipo de tarefa o programa assumiu
 */

public abstract class Definicao {

    /**
     * Values start at 1, so a zero state means none of these was set.
     */
    public static final int ESTADO_DETALHE = 1;
    public static final int ESTADO_EDICAO = 2;
    public static final int ESTADO_INSERCAO = 3;
    public static final int ESTADO_SELECAO = 4;
    public static final int ESTADO_RESPONDER = 5;
    public static final int ESTADO_VERIFICAR_RESPOSTA = 6;

}
