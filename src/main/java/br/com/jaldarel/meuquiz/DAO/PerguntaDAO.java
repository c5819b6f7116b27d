/*
 * Reads and writes quiz questions in the Pergunta table through a shared Conexao, whose db handle
 * each querying method opens with abrirBanco and closes again in a finally block. The public
 * search overloads all lead into one private buscarPerguntas that takes area code, question code,
 * text and paging, with -1 or "" meaning no filter. montarCondicao turns those values into a WHERE
 * clause. Questions are keyed per area, so insertion and area changes number a question as the
 * area's highest code plus one, read by getMaiorCodigo. Failures are printed and reported as
 * false, an empty list, null or zero rather than thrown.
 */
package br.com.jaldarel.meuquiz.DAO;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import br.com.jaldarel.meuquiz.Model.AreaConhecimento;
import br.com.jaldarel.meuquiz.Model.ItemListaPerguntasQuiz;
import br.com.jaldarel.meuquiz.Model.Pergunta;

import java.util.ArrayList;
import java.util.List;

public class PerguntaDAO {

    /**
     * Must be set, by the Context constructor or setConexao, before any query; the no-argument
     * constructor leaves it null.
     */
    private Conexao conexao;

    public void setConexao(Conexao conexao) {
        this.conexao = conexao;
    }

    public PerguntaDAO() {
    }

    public PerguntaDAO(Context context) {
        conexao = new Conexao(context);
    }

    /**
     * Looks up one question by its composite key (area, code) and returns the first match, or null
     * when none is found or the query failed.
     */
    public Pergunta buscarPergunta(int codAreaConhecimento, int codPergunta) {
        List<Pergunta> listaPerguntas = buscarPerguntas(codAreaConhecimento, codPergunta, "", -1, -1);
        if (listaPerguntas.size() > 0) {
            return listaPerguntas.get(0);
        } else {
            return null;
        }
    }

    public List<Pergunta> buscarPerguntas(int codAreaConhecimento) {
        return buscarPerguntas(codAreaConhecimento, -1, "", -1, -1);
    }

    public List<Pergunta> buscarPerguntas(String descricao) {
        return buscarPerguntas(-1, -1, descricao, -1, -1);
    }

    /**
     * Pages through all areas: inicio is the number of rows to skip and quantPergResultado the
     * page size, both applied after sorting by area name and statement.
     */
    public List<Pergunta> buscarPerguntas(int inicio, int quantPergResultado) {
        return buscarPerguntas(-1, -1, "", inicio, quantPergResultado);
    }

    public List<Pergunta> buscarPerguntas(int codAreaConhecimento, int inicio, int quantPergResultado) {
        return buscarPerguntas(codAreaConhecimento, -1, "", inicio, quantPergResultado);
    }

    public List<Pergunta> buscarPerguntas(int codAreaConhecimento, String descricao, int inicio, int quantPergResultado) {
        return buscarPerguntas(codAreaConhecimento, -1, descricao, inicio, quantPergResultado);
    }

    public List<ItemListaPerguntasQuiz> buscarTodasPerguntas() {
        return buscarTodasPerguntas(-1);
    }

    /**
     * Returns only (area, code) pairs, in the same order as the full search; -1 means no area
     * filter.
     */
    public List<ItemListaPerguntasQuiz> buscarTodasPerguntas(int codAreaConhecimento) {
        List<ItemListaPerguntasQuiz> listaPerguntas = new ArrayList<>();
        for (Pergunta pergunta : buscarPerguntas(codAreaConhecimento, -1, "", -1, -1)) {
            listaPerguntas.add(new ItemListaPerguntasQuiz(pergunta.getCodAreaConhecimento(), pergunta.getCodPergunta()));
        }
        return listaPerguntas;
    }

    public List<Pergunta> buscarTodasPerguntasCompletas() {
        return buscarPerguntas(-1, -1, "", -1, -1);
    }

    /**
     * Shared engine behind the public searches. Negative codes and an empty descricao switch off
     * that filter, and paging is added only when both inicio and quantPergResultado are zero or
     * more, giving SQLite's "LIMIT offset, count" form: inicio 20 and quantPergResultado 10 return
     * the 21st to 30th rows in name order.
     */
    private List<Pergunta> buscarPerguntas(int codAreaConhecimento, int codPergunta, String descricao, int inicio, int quantPergResultado) {
        Pergunta pergunta;
        AreaConhecimento areaConhecimento;
        List<Pergunta> perguntas = new ArrayList<>();
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT p.codAreaConhecimento,");
        sql.append("       p.codPergunta,");
        sql.append("       a.nome,");
        sql.append("       p.enunciado,");
        sql.append("       p.alternativaA,");
        sql.append("       p.alternativaB,");
        sql.append("       p.alternativaC,");
        sql.append("       p.alternativaD,");
        sql.append("       p.alternativaE,");
        sql.append("       p.alternativaCorreta");
        // The left join keeps questions whose area row is missing; their area name then comes back
        // null.
        sql.append("  FROM Pergunta p left join AreaConhecimento a on p.codAreaConhecimento = a.codAreaConhecimento");
        String condicao = montarCondicao(codAreaConhecimento, codPergunta, descricao);
        if (condicao != null)
            sql.append(condicao);
        sql.append("  ORDER BY a.nome, p.enunciado");
        // With -1 for either value the whole result set is returned.
        if (inicio > -1 && quantPergResultado > -1) {
            sql.append("  LIMIT " + inicio + ", " + quantPergResultado);
        }
        sql.append(";");
        Cursor cursor = null;
        try {
            conexao.abrirBanco();
            cursor = conexao.db.rawQuery(sql.toString(), null);
            if (cursor.moveToFirst()) {
                do {
                    pergunta = new Pergunta();
                    // Column indexes follow the SELECT list: 0 is the area code and 2 the area
                    // name. The area description is not selected, so it is filled with an empty
                    // string.
                    areaConhecimento = new AreaConhecimento(cursor.getInt(0), cursor.getString(2), "");
                    pergunta.setAreaConhecimento(areaConhecimento);
                    pergunta.setCodPergunta(cursor.getInt(1));
                    pergunta.setEnunciado(cursor.getString(3));
                    pergunta.setAlternativaA(cursor.getString(4));
                    pergunta.setAlternativaB(cursor.getString(5));
                    pergunta.setAlternativaC(cursor.getString(6));
                    pergunta.setAlternativaD(cursor.getString(7));
                    pergunta.setAlternativaE(cursor.getString(8));
                    pergunta.setAlternativaCorreta(cursor.getString(9));
                    perguntas.add(pergunta);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // On any error the list is returned with the rows read so far, possibly empty, so
            // callers cannot tell a failure from no match.
            e.printStackTrace();
        } finally {
            // Closing the database does not close the cursor, so it is closed first.
            if (cursor != null) cursor.close();
            conexao.db.close();
        }
        return perguntas;
    }

    /**
     * Counts every question in all areas; returns 0 if the query fails.
     */
    public int totalPerguntas() {
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT count(1)");
        sql.append("  FROM Pergunta;");
        int qntPerguntas = 0;
        Cursor cursor = null;
        try {
            conexao.abrirBanco();
            cursor = conexao.db.rawQuery(sql.toString(), null);
            // The count query yields one row, so this loop reads a single value.
            if (cursor.moveToFirst()) {
                do {
                    qntPerguntas = cursor.getInt(0);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            conexao.db.close();
        }
        return qntPerguntas;
    }

    /**
     * Inserts in list order and stops at the first failure, returning false; questions inserted
     * before it stay in the table.
     */
    public boolean inserirPerguntas(List<Pergunta> perguntas) {
        for (Pergunta pergunta : perguntas) {
            if (!inserirPergunta(pergunta)) {
                return false;
            }
        }
        return true;
    }

    public boolean inserirPergunta(Pergunta pergunta) {
        // getMaiorCodigo closes conexao.db in its own finally, so it runs here before abrirBanco
        // rather than between opening and inserting. Example: if area 3 already holds codes 1, 2
        // and 5, the question gets code 6, written back onto the passed object.
        pergunta.setCodPergunta(getMaiorCodigo(pergunta.getAreaConhecimento().getCodAreaConhecimento()) + 1);
        try {
            this.conexao.abrirBanco();
            ContentValues values = new ContentValues();
            values.put("codAreaConhecimento", pergunta.getAreaConhecimento().getCodAreaConhecimento());
            values.put("codPergunta", pergunta.getCodPergunta());
            values.put("enunciado", pergunta.getEnunciado());
            values.put("alternativaA", pergunta.getAlternativaA());
            values.put("alternativaB", pergunta.getAlternativaB());
            values.put("alternativaC", pergunta.getAlternativaC());
            values.put("alternativaD", pergunta.getAlternativaD());
            values.put("alternativaE", pergunta.getAlternativaE());
            values.put("alternativaCorreta", pergunta.getAlternativaCorreta());
            // insertOrThrow raises on a failed insert, such as a duplicate (area, code) key, and
            // the catch turns that into false.
            this.conexao.db.insertOrThrow("Pergunta", null, values);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            this.conexao.db.close();
        }
        return true;
    }

    /**
     * codAreaConhecimentoAnterior is the area the row is stored under now, and the WHERE clause
     * uses it with the code read before any renumbering. Example: question 4 of area 1 moved to
     * area 2, whose highest code is 7, is rewritten as (2, 8) by matching the old key (1, 4).
     */
    public boolean editarPergunta(Pergunta pergunta, int codAreaConhecimentoAnterior) {
        // Saved before the possible renumbering below so the update still finds the stored row.
        int codPergunta = pergunta.getCodPergunta();
        //Se o código da área de conhecimento tiver alterado, define um novo código de Pergunta
        if (codAreaConhecimentoAnterior != pergunta.getCodAreaConhecimento()) {
            pergunta.setCodPergunta(getMaiorCodigo(pergunta.getCodAreaConhecimento()) + 1);
        }
        try {
            this.conexao.abrirBanco();
            ContentValues cv = new ContentValues();
            cv.put("codAreaConhecimento", pergunta.getAreaConhecimento().getCodAreaConhecimento());
            cv.put("codPergunta", pergunta.getCodPergunta());
            cv.put("enunciado", pergunta.getEnunciado());
            cv.put("alternativaA", pergunta.getAlternativaA());
            cv.put("alternativaB", pergunta.getAlternativaB());
            cv.put("alternativaC", pergunta.getAlternativaC());
            cv.put("alternativaD", pergunta.getAlternativaD());
            cv.put("alternativaE", pergunta.getAlternativaE());
            cv.put("alternativaCorreta", pergunta.getAlternativaCorreta());
            String[] parametros = new String[]{codAreaConhecimentoAnterior + "", codPergunta + ""};
            // A false return means an exception; an update that matches no row still returns true.
            this.conexao.db.update("Pergunta", cv, "codAreaConhecimento = ? and codPergunta = ?", parametros);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            this.conexao.db.close();
        }
        return true;
    }

    /**
     * A codPergunta of -1 or less deletes every question of the area; otherwise only the one keyed
     * question is deleted. true means no exception, even if nothing was deleted.
     */
    public boolean excluirPergunta(int codAreaConhecimento, int codPergunta) {
        try {
            this.conexao.abrirBanco();
            String[] parametros;
            String condicao;
            if (codPergunta > -1) {
                parametros = new String[]{codAreaConhecimento + "", codPergunta + ""};
                condicao = "codAreaConhecimento = ? and codPergunta = ?";
            } else {
                parametros = new String[]{codAreaConhecimento + ""};
                condicao = "codAreaConhecimento = ?";
            }
            this.conexao.db.delete("Pergunta", condicao, parametros);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            this.conexao.db.close();
        }
        return true;
    }

    /**
     * All deletes share one open connection. A failing delete marks the result false but the loop
     * goes on with the rest, while an error outside the loop returns false at once.
     */
    public boolean excluirVariasPerguntas(List<Pergunta> perguntas) {
        boolean result = true;
        try {
            this.conexao.abrirBanco();
            for (Pergunta pergunta : perguntas) {
                try {
                    String[] parametros = new String[]{pergunta.getCodAreaConhecimento() + "", pergunta.getCodPergunta() + ""};
                    this.conexao.db.delete("Pergunta", "codAreaConhecimento = ? and codPergunta = ?", parametros);
                } catch (Exception ignored) {
                    result = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            this.conexao.db.close();
        }
        return result;
    }

    /**
     * Highest question code used in the area, or 0 when it has none thanks to ifnull, so callers
     * add 1 and the first question of an area gets code 1. Opens and closes the connection itself,
     * and also returns 0 on failure.
     */
    private int getMaiorCodigo(int codAreaConhecimento) {
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT ifnull(max(codPergunta), 0) as codMaximo")
                .append("  FROM Pergunta")
                .append(" WHERE codAreaConhecimento = " + codAreaConhecimento + ";");
        int codMaximo = 0;
        Cursor cursor = null;
        try {
            this.conexao.abrirBanco();
            cursor = this.conexao.db.rawQuery(sql.toString(), null);
            if (cursor.moveToFirst()) {
                codMaximo = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            this.conexao.db.close();
        }
        return codMaximo;
    }

    /**
     * Builds the WHERE clause for buscarPerguntas, or null when no filter is set; descricao must
     * not be null because equals is called on it. Parts are joined with "and": area 2 with text
     * d'água gives " WHERE p.codAreaConhecimento = 2 and (p.enunciado LIKE '%d''água%' or ...)".
     */
    private String montarCondicao(int codAreaConhecimento, int codPergunta, String descricao) {
        if ((codAreaConhecimento < 0) && (codPergunta < 0) && (descricao.equals(""))) {
            return null;
        }
        // Left bare when no area is given, so the question code or text part follows " WHERE "
        // directly.
        String condicao = " WHERE ";
        if (codAreaConhecimento > -1) {
            condicao = " WHERE p.codAreaConhecimento = " + codAreaConhecimento;
            if (codPergunta > -1 || !descricao.equals("")) {
                condicao += " and ";
            }
        }
        if (codPergunta > -1) {
            condicao += "p.codPergunta = " + codPergunta;
            if (!descricao.equals("")) {
                condicao += " and ";
            }
        }
        if (!descricao.equals("")) {
            // Aspas simples duplicadas para não quebrar o literal SQL
            String termo = descricao.replace("'", "''");
            // The text matches as a substring of the statement or of any of the five alternatives.
            condicao += "(p.enunciado LIKE '%" + termo + "%' or " +
                    "p.alternativaA LIKE '%" + termo + "%' or " +
                    "p.alternativaB LIKE '%" + termo + "%' or " +
                    "p.alternativaC LIKE '%" + termo + "%' or " +
                    "p.alternativaD LIKE '%" + termo + "%' or " +
                    "p.alternativaE LIKE '%" + termo + "%')";
        }
        return condicao;
    }

    /**
     * Produces one "(...)" tuple per question, each on its own line. Text values are put between
     * quotes, with any quote inside them doubled.
     */
    public String buscarSQLTodasPerguntas() {
        // Stays empty when the table has no rows or the query fails.
        String sqls = "";
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT p.codAreaConhecimento,")
                .append("       p.codPergunta,")
                .append("       p.enunciado,")
                .append("       p.alternativaA,")
                .append("       p.alternativaB,")
                .append("       p.alternativaC,")
                .append("       p.alternativaD,")
                .append("       p.alternativaE,")
                .append("       p.alternativaCorreta")
                .append("  FROM Pergunta p")
                .append(";");
        Cursor cursor = null;
        try {
            conexao.abrirBanco();
            cursor = conexao.db.rawQuery(sql.toString(), null);
            if (cursor.moveToFirst()) {
                do {
                    // Values follow the Pergunta table's column order: area code, question code,
                    // statement, alternatives A to E and the correct letter. Rows come in the
                    // database's own order because there is no ORDER BY.
                    sqls += "(" + cursor.getInt(0) + ", " + cursor.getInt(1) + "," + DatabaseUtils.sqlEscapeString(cursor.getString(2)) + ", " + DatabaseUtils.sqlEscapeString(cursor.getString(3)) + ", " + DatabaseUtils.sqlEscapeString(cursor.getString(4)) + ", " + DatabaseUtils.sqlEscapeString(cursor.getString(5)) +
                            ", " + DatabaseUtils.sqlEscapeString(cursor.getString(6)) + ", " + DatabaseUtils.sqlEscapeString(cursor.getString(7)) + ", " + DatabaseUtils.sqlEscapeString(cursor.getString(8)) + ")\n";
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            conexao.db.close();
        }
        return sqls;
    }
}
