/*
 * Loads and saves the app's settings, which are kept in the single Configuracao row whose codigo
 * is 1. carregarConfiguracao copies that row into the static setters of the Configuracao class,
 * and editarConfiguracao writes new values back. Both open and close the shared connection on each
 * call.
 */
package br.com.jaldarel.meuquiz.DAO;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import br.com.jaldarel.meuquiz.Configuracao.Configuracao;

public class ConfiguracaoDAO {

    private Conexao conexao;

    public ConfiguracaoDAO(Context context) {
        this.conexao = new Conexao(context);
    }

    /**
     * When the row is missing or the query fails, the Configuracao values are left as they were.
     */
    public void carregarConfiguracao() {

        StringBuilder sql = new StringBuilder();
        sql.append("SELECT codigo,");
        sql.append("       nome,");
        sql.append("       tamFontEnunciado,");
        sql.append("       tamFontAlternativas,");
        sql.append("       embaralharAlternativas");
        sql.append("  FROM Configuracao");
        sql.append("  WHERE codigo = 1;");

        Cursor cursor = null;
        try {

            conexao.abrirBanco();
            cursor = conexao.db.rawQuery(sql.toString(), null);

            if (cursor.moveToFirst()) {
                do {
                    Configuracao.setNome(cursor.getString(1));
                    Configuracao.setTamFontEnunciado(cursor.getInt(2));
                    Configuracao.setTamFontAlternativas(cursor.getInt(3));
                    // The shuffle flag is stored as text and passed on as that string, matching
                    // the "S"/"N" written by editarConfiguracao.
                    Configuracao.setEmbaralharAlternativasString(cursor.getString(4));
                } while (cursor.moveToNext());
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            conexao.db.close();
        }
    }

    /**
     * A true embaralharAlternativas is stored as "S", false as "N". The update does not insert a
     * missing row, so it returns true even when nothing changed.
     */
    public boolean editarConfiguracao(String nome, int tamFontEnunciado, int tamFontAlternativas, boolean embaralharAlternativas) {

        String vEmbaralharAlternativas = "N";
        if(embaralharAlternativas) {
            vEmbaralharAlternativas = "S";
        }

        try {
            conexao.abrirBanco();
            ContentValues values = new ContentValues();
            values.put("nome", nome);
            values.put("tamFontEnunciado", tamFontEnunciado);
            values.put("tamFontAlternativas", tamFontAlternativas);
            values.put("embaralharAlternativas", vEmbaralharAlternativas);
            conexao.db.update("Configuracao", values, "codigo = 1", null);
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        } finally {
            conexao.db.close();
        }

        return true;
    }
}
