package br.com.jaldarel.meuquiz.Model;

import java.util.HashMap;

/**
 * Classe Modelo
 * Uma pergunta como fica no arquivo de exportação: a área vai pelo nome, não pelo código.
 */
public class PerguntaExportacao {
    private String areaConhecimento;
    private String enunciado;
    private String alternativaA;
    private String alternativaB;
    private String alternativaC;
    private String alternativaD;
    private String alternativaE;
    private String alternativaCorreta;

    public PerguntaExportacao(String areaConhecimento, String enunciado, String alternativaA, String alternativaB,
                              String alternativaC, String alternativaD, String alternativaE, String alternativaCorreta) {
        this.areaConhecimento = areaConhecimento;
        this.enunciado = enunciado;
        this.alternativaA = alternativaA;
        this.alternativaB = alternativaB;
        this.alternativaC = alternativaC;
        this.alternativaD = alternativaD;
        this.alternativaE = alternativaE;
        this.alternativaCorreta = alternativaCorreta;
    } // Fim construtor

    /**
     * Mapa lido do arquivo, chave antes dos dois pontos (AREA, ENUNCIADO, ALTERNATIVA_A ...).
     * Chave ausente fica null.
     */
    public PerguntaExportacao(HashMap<String, String> mapaChaveValor) {
        this(valor(mapaChaveValor, "AREA"),
                valor(mapaChaveValor, "ENUNCIADO"),
                valor(mapaChaveValor, "ALTERNATIVA_A"),
                valor(mapaChaveValor, "ALTERNATIVA_B"),
                valor(mapaChaveValor, "ALTERNATIVA_C"),
                valor(mapaChaveValor, "ALTERNATIVA_D"),
                valor(mapaChaveValor, "ALTERNATIVA_E"),
                valor(mapaChaveValor, "ALTERNATIVA_CORRETA"));
    } // Fim construtor

    // Linhas em branco no fim de um valor viram "\n" na leitura; o trim as retira
    private static String valor(HashMap<String, String> mapa, String chave) {
        String valor = mapa.get(chave);
        return (valor == null) ? null : valor.trim();
    } // Fim metodo

    public String getAreaConhecimento() {
        return areaConhecimento;
    }

    public String getEnunciado() {
        return enunciado;
    }

    public String getAlternativaA() {
        return alternativaA;
    }

    public String getAlternativaB() {
        return alternativaB;
    }

    public String getAlternativaC() {
        return alternativaC;
    }

    public String getAlternativaD() {
        return alternativaD;
    }

    public String getAlternativaE() {
        return alternativaE;
    }

    public String getAlternativaCorreta() {
        return alternativaCorreta;
    }

    /**
     * Completa quando área, enunciado e as cinco alternativas têm texto e a correta é uma letra de A a E.
     */
    public boolean isCompleta() {
        if (vazio(areaConhecimento) || vazio(enunciado)) {
            return false;
        } // Fim se
        if (vazio(alternativaA) || vazio(alternativaB) || vazio(alternativaC) || vazio(alternativaD) || vazio(alternativaE)) {
            return false;
        } // Fim se
        if (vazio(alternativaCorreta) || (alternativaCorreta.length() != 1) || !"ABCDE".contains(alternativaCorreta)) {
            return false;
        } // Fim se
        return true;
    } // Fim metodo

    private static boolean vazio(String texto) {
        return (texto == null) || texto.trim().isEmpty();
    } // Fim metodo

} // Fim classe
