/*
 * Holds two mutable static thresholds, for executions (20) and days (7).
 */
package br.com.jaldarel.meuquiz.Configuracao;

public class Avaliacao {

    public static int MINIMO_EXECUCAO_AVALIACAO = 20;
    public static int MINIMO_DIAS_AVALIACAO = 7;

}
