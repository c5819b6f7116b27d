package br.com.jaldarel.meuquiz.Recursos;

import java.text.Normalizer;
import java.util.Locale;

/**
 * Classe Recurso
 * Funções utilitárias de texto e número
 */
public class Ferramentas {

    /**
     * Remove os acentos mantendo as letras. Exemplo: "Ciências Médicas" vira "Ciencias Medicas".
     * null vira "".
     */
    public static String removeAcentos(String texto) {
        if (texto == null) {
            return "";
        } // Fim se

        return Normalizer.normalize(texto, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
    } // Fim metodo

    /**
     * Número com duas casas decimais no formato brasileiro. Exemplo: 66.666 vira "66,67"; null vira "0,00".
     */
    public static String numeroDuasCasasDecimais(Double numero) {
        if (numero == null) {
            numero = 0D;
        } // Fim se

        return String.format(new Locale("pt", "BR"), "%.2f", numero);
    } // Fim metodo

} // Fim classe
