package com.eltetor.omsg.chat.mobile_govClound_jl.bean;

import android.content.ContentValues;

import f3.v_2;
import f3.x_2;
import f3.y_2;

import g3.a_2;
import g3.c_2;

import j3.d_2;

import l3.i_2;

import n3.g_2;
import n3.j_2;

/**
 * Column order must match across the creation query, the insert queries, the update query and the
 * positional binders.
 */
public final class ColumnBean2Model_Table extends i_2<ColumnBean2Model> {
  public static final c_2<Integer> id = new c_2<Integer>(ColumnBean2Model.class, "id");

  public static final c_2<String> chnlId = new c_2<String>(ColumnBean2Model.class, "chnlId");

  public static final c_2<String> name = new c_2<String>(ColumnBean2Model.class, "name");

  /**
   * SELECT is an SQL keyword, so this column needs the backtick quoting used in every query.
   */
  public static final c_2<Boolean> select = new c_2<Boolean>(ColumnBean2Model.class, "select");

  public static final c_2<String> status = new c_2<String>(ColumnBean2Model.class, "status");

  public static final c_2<String> url = new c_2<String>(ColumnBean2Model.class, "url");

  public static final c_2<Long> timeStamp = new c_2<Long>(ColumnBean2Model.class, "timeStamp");

  /**
   * Same order as the columns in getCreationQuery.
   */
  public static final a_2[] ALL_COLUMN_PROPERTIES = new a_2[]{id,chnlId,name,select,status,url,timeStamp};

  public ColumnBean2Model_Table(z2.c_2 engine) {
    super(engine);
  }

  @Override
  public final c_2 getProperty(String s) {
    // Only backtick-quoted names returned by e3.c_2.k match; any other name throws.
    switch (e3.c_2.k(s)) {
      case ("`id`"): {
        return id;
      }
      case ("`chnlId`"): {
        return chnlId;
      }
      case ("`name`"): {
        return name;
      }
      case ("`select`"): {
        return select;
      }
      case ("`status`"): {
        return status;
      }
      case ("`url`"): {
        return url;
      }
      case ("`timeStamp`"): {
        return timeStamp;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void bindToContentValues(ContentValues values, ColumnBean2Model model) {
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToStatement(g_2 statement, ColumnBean2Model model) {
    // id takes position 1, so the insert binder starts at offset 1 and fills 2..7.
    statement.a(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, ColumnBean2Model model) {
    values.put("`chnlId`", model.chnlId);
    values.put("`name`", model.name);
    // The boolean is stored as INTEGER 1 or 0.
    values.put("`select`",  model.select ? 1 : 0);
    values.put("`status`", model.status);
    values.put("`url`", model.url);
    values.put("`timeStamp`", model.getTimeStamp());
  }

  @Override
  public final void bindToInsertStatement(g_2 statement, ColumnBean2Model model,
      int start) {
    // With start 0 this fills 1..6 for getInsertStatementQuery; with start 1 it fills 2..7.
    statement.b(1 + start, model.chnlId);
    statement.b(2 + start, model.name);
    statement.a(3 + start,  model.select ? 1L : 0L);
    statement.b(4 + start, model.status);
    statement.b(5 + start, model.url);
    statement.a(6 + start, model.getTimeStamp());
  }

  @Override
  public final void bindToUpdateStatement(g_2 statement, ColumnBean2Model model) {
    statement.a(1, model.id);
    statement.b(2, model.chnlId);
    statement.b(3, model.name);
    statement.a(4,  model.select ? 1L : 0L);
    statement.b(5, model.status);
    statement.b(6, model.url);
    statement.a(7, model.getTimeStamp());
    // Eight placeholders: id appears in SET at 1 and in WHERE at 8.
    statement.a(8, model.id);
  }

  @Override
  public final void bindToDeleteStatement(g_2 statement, ColumnBean2Model model) {
    statement.a(1, model.id);
  }

  @Override
  public final boolean exists(ColumnBean2Model model, n3.i_2 wrapper) {
    // The id > 0 check short-circuits, so an unsaved model never queries.
    return model.id > 0 && y_2.b().c(ColumnBean2Model.class).b(new x_2[]{getPrimaryConditionClause(model)}).d(wrapper);
  }

  @Override
  public final Number getAutoIncrementingId(ColumnBean2Model model) {
    return model.id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final void updateAutoIncrement(ColumnBean2Model model, Number newId) {
    // intValue keeps the low 32 bits, so an id above 2147483647 would not survive.
    model.id = newId.intValue();
  }

  @Override
  public final v_2 getPrimaryConditionClause(ColumnBean2Model model) {
    v_2 conditionGroup = v_2.F();
    conditionGroup.a(ColumnBean2Model_Table.id.i(model.id));
    return conditionGroup;
  }

  @Override
  public final Class<ColumnBean2Model> getModelClass() {
    return ColumnBean2Model.class;
  }

  @Override
  public final a_2[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final ColumnBean2Model newInstance() {
    return new ColumnBean2Model();
  }

  @Override
  public final d_2<ColumnBean2Model> createSingleModelSaver() {
    return new j3.a_2<>();
  }

  @Override
  public final String getTableName() {
    return "`ColumnBean2Model`";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `ColumnBean2Model`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `chnlId` TEXT, `name` TEXT, `select` INTEGER, `status` TEXT, `url` TEXT, `timeStamp` INTEGER)";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `ColumnBean2Model`(`chnlId`,`name`,`select`,`status`,`url`,`timeStamp`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `ColumnBean2Model` SET `id`=?,`chnlId`=?,`name`=?,`select`=?,`status`=?,`url`=?,`timeStamp`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `ColumnBean2Model` WHERE `id`=?";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `ColumnBean2Model`(`id`,`chnlId`,`name`,`select`,`status`,`url`,`timeStamp`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final void loadFromCursor(j_2 cursor, ColumnBean2Model model) {
    model.id = cursor.e("id");
    model.chnlId = cursor.h("chnlId");
    model.name = cursor.h("name");
    // select is read by index. A missing column (index -1) or a NULL value gives false instead of
    // failing.
    int index = cursor.getColumnIndex("select");
    if(index != -1 && !cursor.isNull(index)) {
      model.select = cursor.b(index);
    } else {
      model.select = false;
    }
    model.status = cursor.h("status");
    model.url = cursor.h("url");
    // This must stay after name is loaded, or the name-based timestamp override in setTimeStamp
    // would not apply on load.
    model.setTimeStamp(cursor.f("timeStamp"));
  }
}
