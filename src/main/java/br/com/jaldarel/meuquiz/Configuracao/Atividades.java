/*
 * Holds, in static fields shared by all callers, a mode value (meant to be INSERCAO or EDICAO) and
 * a Pergunta. One caller can set them and a later one can read them, and setEstado does not check
 * the value.
 */
package br.com.jaldarel.meuquiz.Configuracao;

import br.com.jaldarel.meuquiz.Model.Pergunta;

public abstract class Atividades {

    public static final int INSERCAO = 0;
    public static final int EDICAO = 1;
    private static int estado;
    private static Pergunta pergModificada;

    public static int getEstado() {
        return estado;
    }

    public static void setEstado(int estado) {
        Atividades.estado = estado;
    }

    public static Pergunta getPergModificada() {
        return pergModificada;
    }

    public static void setPergModificada(Pergunta pergModificada) {
        Atividades.pergModificada = pergModificada;
    }

}
