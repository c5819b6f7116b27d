/*
 * Reads and writes knowledge-area rows in the AreaConhecimento table and counts the Pergunta rows
 * that belong to each area. Every public method opens the shared Conexao with abrirBanco, runs one
 * query or statement on conexao.db, and closes the database in a finally block, so no connection
 * stays open between calls. The area lookups all go through one private query builder, where -1
 * for the code and "" for the filter mean "no condition". Errors are caught and printed: reads
 * then return what was collected so far, and writes return false.
 */
package br.com.jaldarel.meuquiz.DAO;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import br.com.jaldarel.meuquiz.Model.AreaConhecimento;
import br.com.jaldarel.meuquiz.Model.ItemListaDefQuizPersonalizado;

import java.util.ArrayList;
import java.util.List;

public class AreaConhecimentoDAO {

    private Conexao conexao;

    public AreaConhecimentoDAO(Context context) {
        this.conexao = new Conexao(context);
    }

    /**
     * Returns the first row of the code-filtered query, or null when no area has that code.
     */
    public AreaConhecimento buscarAreaConhecimento(int codAreaConhecimento) {
        List<AreaConhecimento> lista = buscarAreasConhecimento(codAreaConhecimento, "");

        if(lista.size() > 0) {
            return lista.get(0);
        } else {
            return null;
        }
    }

    public List<AreaConhecimento> buscarAreasConhecimento() {
        return buscarAreasConhecimento(-1, "");
    }

    public List<AreaConhecimento> buscarAreasConhecimento(String filtro) {
        return buscarAreasConhecimento(-1, filtro);
    }

    public List<ItemListaDefQuizPersonalizado> buscarAreasComPerguntas() {
        return buscarAreasComPerguntas("");
    }

    /**
     * Produces one item per area that has at least one question, with the area name taken by
     * subquery and the number of questions; areas with no questions are absent. With a filter, the
     * count covers only matching questions: filtro "agua" binds "%agua%" to all six placeholders,
     * so an area with 10 questions, 2 of which mention it in the statement or in any alternative,
     * yields quantity 2.
     */
    public List<ItemListaDefQuizPersonalizado> buscarAreasComPerguntas(String filtro) {

        List<ItemListaDefQuizPersonalizado> lista = new ArrayList<>();

        StringBuilder sql = new StringBuilder();
        String[] params = null;
        sql.append("SELECT p.codAreaConhecimento,");
        sql.append("       (select a.nome FROM AreaConhecimento a WHERE a.codAreaConhecimento = p.codAreaConhecimento) as areaConhecimento,");
        sql.append("       count(1) as quantidade");
        sql.append("  FROM Pergunta p");
        if (!filtro.equals("")) {
            sql.append(" WHERE p.enunciado LIKE ? or p.alternativaA LIKE ? or p.alternativaB LIKE ? or " +
                    "p.alternativaC LIKE ? or p.alternativaD LIKE ? or p.alternativaE LIKE ?");
            String padrao = "%" + filtro + "%";
            params = new String[]{padrao, padrao, padrao, padrao, padrao, padrao};
        }
        sql.append("  GROUP BY p.codAreaConhecimento");
        // Sorting uses the alias of the name subquery.
        sql.append("  ORDER BY areaConhecimento;");

        Cursor cursor = null;
        try {

            conexao.abrirBanco();
            cursor = conexao.db.rawQuery(sql.toString(), params);

            if (cursor.moveToFirst()) {
                do {
                    ItemListaDefQuizPersonalizado item = new ItemListaDefQuizPersonalizado();
                    item.setCodArea(cursor.getInt(0));
                    item.setNomeArea(cursor.getString(1));
                    item.setMaxQuantPerguntas(cursor.getInt(2));
                    lista.add(item);
                } while (cursor.moveToNext());
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            conexao.db.close();
        }

        return lista;
    }

    /**
     * Builds the WHERE clause only from the conditions given. Code 3 with filter "his" gives
     * "WHERE codAreaConhecimento = 3 and nome LIKE ?" bound to "%his%", while code -1 with ""
     * gives no WHERE and returns every area. Any code of 0 or more counts as a condition.
     */
    private List<AreaConhecimento> buscarAreasConhecimento(int codAreaConhecimento, String filtro) {

        List<AreaConhecimento> lista = new ArrayList<>();

        StringBuilder sql = new StringBuilder();
        String[] params = null;
        sql.append("SELECT codAreaConhecimento,");
        sql.append("       nome,");
        sql.append("       descricao");
        sql.append("  FROM AreaConhecimento");
        if (codAreaConhecimento > -1 || !filtro.equals("")) {
            sql.append("  WHERE ");
            if (codAreaConhecimento > -1) {
                sql.append("codAreaConhecimento = " + codAreaConhecimento);
                if (!filtro.equals("")) {
                    sql.append(" and ");
                }
            }
            if (!filtro.equals("")) {
                sql.append("nome LIKE ?");
                params = new String[]{"%" + filtro + "%"};
            }
        }
        sql.append(" ORDER BY nome ASC;");

        Cursor cursor = null;
        try {

            conexao.abrirBanco();
            cursor = conexao.db.rawQuery(sql.toString(), params);

            if (cursor.moveToFirst()) {
                do {
                    AreaConhecimento areaConhecimento = new AreaConhecimento();
                    areaConhecimento.setCodAreaConhecimento(cursor.getInt(0));
                    areaConhecimento.setNome(cursor.getString(1));
                    areaConhecimento.setDescricao(cursor.getString(2));
                    lista.add(areaConhecimento);
                } while (cursor.moveToNext());
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            conexao.db.close();
        }

        return lista;
    }

    /**
     * A count query yields a single row, so the loop reads one value; the result stays 0 when the
     * query throws.
     */
    public int getQuantPerguntas(int codAreaConhecimento) {

        int quantidade = 0;

        StringBuilder sql = new StringBuilder();
        sql.append("SELECT count(1) as quantidade");
        sql.append("  FROM Pergunta p");
        sql.append("  WHERE p.codAreaConhecimento = " + codAreaConhecimento);

        Cursor cursor = null;
        try {

            conexao.abrirBanco();
            cursor = conexao.db.rawQuery(sql.toString(), null);

            if (cursor.moveToFirst()) {
                do {
                    quantidade = cursor.getInt(0);
                } while (cursor.moveToNext());
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            conexao.db.close();
        }

        return quantidade;
    }

    /**
     * A null list counts as success. Each area is inserted in its own open/close cycle and the
     * loop stops at the first failure, so areas before it stay stored and later ones are not
     * tried.
     */
    public boolean inserirAreasConhecimento(List<AreaConhecimento> lista) {

        if(lista == null) return true;

        for (AreaConhecimento areaConhecimento: lista) {
            if(!inserirAreaConhecimento(areaConhecimento)) {
                return false;
            }
        }

        return true;
    }

    public boolean inserirAreaConhecimento(AreaConhecimento areaConhecimento) {

        try {
            conexao.abrirBanco();
            ContentValues values = new ContentValues();
            // Only the name and description are written; the code of the new row is left to the
            // table.
            values.put("nome", areaConhecimento.getNome());
            values.put("descricao", areaConhecimento.getDescricao());
            conexao.db.insertOrThrow("AreaConhecimento", null, values);
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        } finally {
            conexao.db.close();
        }

        return true;
    }

    public boolean editarAreaConhecimento(AreaConhecimento areaConhecimento) {

        try {
            conexao.abrirBanco();
            ContentValues values = new ContentValues();
            values.put("nome", areaConhecimento.getNome());
            values.put("descricao", areaConhecimento.getDescricao());
            String[] params = {areaConhecimento.getCodAreaConhecimento() + ""};
            // The number of updated rows is not checked, so a code that matches nothing still
            // returns true.
            conexao.db.update("AreaConhecimento", values, "codAreaConhecimento = ?", params);
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        } finally {
            conexao.db.close();
        }

        return true;
    }

    /**
     * The area's questions are removed first through PerguntaDAO using this same Conexao. If that
     * reports failure, the area row is left in place and false is returned.
     */
    public boolean excluirAreaConhecimento(int codAreaConhecimento) {

        PerguntaDAO daoPergunta = new PerguntaDAO();
        daoPergunta.setConexao(conexao);
        if(!daoPergunta.excluirPergunta(codAreaConhecimento, -1)) {
            return false;
        }

        try {
            conexao.abrirBanco();
            String[] params = {codAreaConhecimento + ""};
            conexao.db.delete("AreaConhecimento", "codAreaConhecimento = ?", params);
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        } finally {
            conexao.db.close();
        }

        return true;
    }

    /**
     * Opens the database once for all codes and, for each code, deletes its Pergunta rows before
     * its AreaConhecimento row. A failure on one code sets the result to false, but the loop goes
     * on with the rest; an empty array returns true.
     */
    public boolean excluirVariasAreas(int[] codigos) {

        boolean sucesso = false;
        try {
            conexao.abrirBanco();
            sucesso = true;
            for(int codigo : codigos) {
                try {
                    String[] params = {codigo + ""};
                    conexao.db.delete("Pergunta", "codAreaConhecimento = ?", params);
                    conexao.db.delete("AreaConhecimento", "codAreaConhecimento = ?", params);
                } catch (Exception ex) {
                    sucesso = false;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            sucesso = false;
        } finally {
            conexao.db.close();
        }

        return sucesso;
    }
}
