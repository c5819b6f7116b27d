/*
 * Holds app-wide user and display settings in static fields with defaults: the name Seu nome,
 * statement font 22, alternatives font 18 and shuffling on. Its setters ignore invalid input
 * rather than failing.
 */
package br.com.jaldarel.meuquiz.Configuracao;

public abstract class Configuracao {

    // Dispositivo
    private static int codigo = 1;

    // Usuario
    private static String nome = "Seu nome";

    // Exibição
    private static int tamFontEnunciado = 22;
    private static int tamFontAlternativas = 18;
    private static boolean embaralharAlternativas = true;

    /**
     * No setter exists, so this always returns 1.
     */
    public static int getCodigo() {
        return codigo;
    }

    public static String getNome() {
        return nome;
    }

    /**
     * A null or empty name keeps the current one, but a name made only of spaces is accepted.
     */
    public static void setNome(String nome) {
        if (nome == null) return;
        if (nome.equals("")) return;
        Configuracao.nome = nome;
    }

    public static int getTamFontEnunciado() {
        return tamFontEnunciado;
    }

    /**
     * Zero or negative sizes are ignored and the previous size stays.
     */
    public static void setTamFontEnunciado(int tamFontEnunciado) {
        if (tamFontEnunciado <= 0) return;
        Configuracao.tamFontEnunciado = tamFontEnunciado;
    }

    public static int getTamFontAlternativas() {
        return tamFontAlternativas;
    }

    public static void setTamFontAlternativas(int tamFontAlternativas) {
        if (tamFontAlternativas <= 0) return;
        Configuracao.tamFontAlternativas = tamFontAlternativas;
    }

    public static boolean isEmbaralharAlternativas() {
        return embaralharAlternativas;
    }

    public static void setEmbaralharAlternativas(boolean embaralharAlternativas) {
        Configuracao.embaralharAlternativas = embaralharAlternativas;
    }

    /**
     * Only the exact text S turns shuffling on. Any other non-null value, such as s or N, turns it
     * off, and null leaves it unchanged.
     */
    public static void setEmbaralharAlternativasString(String valor) {
        if (valor == null) return;
        Configuracao.embaralharAlternativas = false;
        if (valor.equals("S")) Configuracao.embaralharAlternativas = true;
    }

}
