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
 * Column order must stay the same in the creation query, both insert queries, the update query and
 * every binder. The statement binders use fixed placeholder positions, so a reorder would put
 * values into the wrong columns.
 */
public final class Collection2Model_Table extends i_2<Collection2Model> {
  public static final c_2<Integer> id = new c_2<Integer>(Collection2Model.class, "id");

  public static final c_2<String> userId = new c_2<String>(Collection2Model.class, "userId");

  public static final c_2<String> title = new c_2<String>(Collection2Model.class, "title");

  public static final c_2<String> url = new c_2<String>(Collection2Model.class, "url");

  public static final c_2<String> pic = new c_2<String>(Collection2Model.class, "pic");

  public static final c_2<String> content = new c_2<String>(Collection2Model.class, "content");

  public static final c_2<Long> timeStamp = new c_2<Long>(Collection2Model.class, "timeStamp");

  public static final c_2<String> pubDate = new c_2<String>(Collection2Model.class, "pubDate");

  public static final c_2<String> pubUnit = new c_2<String>(Collection2Model.class, "pubUnit");

  /**
   * Same order as the columns in getCreationQuery.
   */
  public static final a_2[] ALL_COLUMN_PROPERTIES = new a_2[]{id,userId,title,url,pic,content,timeStamp,pubDate,pubUnit};

  public Collection2Model_Table(z2.c_2 engine) {
    super(engine);
  }

  @Override
  public final c_2 getProperty(String s) {
    // Every case is a backtick-quoted name, so only a key returned by e3.c_2.k in that form
    // matches. Any other name throws.
    switch (e3.c_2.k(s)) {
      case ("`id`"): {
        return id;
      }
      case ("`userId`"): {
        return userId;
      }
      case ("`title`"): {
        return title;
      }
      case ("`url`"): {
        return url;
      }
      case ("`pic`"): {
        return pic;
      }
      case ("`content`"): {
        return content;
      }
      case ("`timeStamp`"): {
        return timeStamp;
      }
      case ("`pubDate`"): {
        return pubDate;
      }
      case ("`pubUnit`"): {
        return pubUnit;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void bindToContentValues(ContentValues values, Collection2Model model) {
    // id is put first, then the eight non-key columns from bindToInsertValues.
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToStatement(g_2 statement, Collection2Model model) {
    // Position 1 holds id, so the insert binder is called with start 1. It then fills 2..9,
    // matching the nine placeholders of getCompiledStatementQuery.
    statement.a(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, Collection2Model model) {
    values.put("`userId`", model.userId);
    values.put("`title`", model.title);
    values.put("`url`", model.url);
    values.put("`pic`", model.pic);
    values.put("`content`", model.content);
    values.put("`timeStamp`", model.getTimeStamp());
    values.put("`pubDate`", model.getPubDate());
    values.put("`pubUnit`", model.getPubUnit());
  }

  @Override
  public final void bindToInsertStatement(g_2 statement, Collection2Model model,
      int start) {
    // Positions are start-relative. With start 0 they run 1..8 for the eight placeholders of
    // getInsertStatementQuery; with start 1 they run 2..9.
    statement.b(1 + start, model.userId);
    statement.b(2 + start, model.title);
    statement.b(3 + start, model.url);
    statement.b(4 + start, model.pic);
    statement.b(5 + start, model.content);
    statement.a(6 + start, model.getTimeStamp());
    statement.b(7 + start, model.getPubDate());
    statement.b(8 + start, model.getPubUnit());
  }

  @Override
  public final void bindToUpdateStatement(g_2 statement, Collection2Model model) {
    // Ten placeholders: id is bound at 1 for SET and again at 10 for the WHERE clause.
    statement.a(1, model.id);
    statement.b(2, model.userId);
    statement.b(3, model.title);
    statement.b(4, model.url);
    statement.b(5, model.pic);
    statement.b(6, model.content);
    statement.a(7, model.getTimeStamp());
    statement.b(8, model.getPubDate());
    statement.b(9, model.getPubUnit());
    statement.a(10, model.id);
  }

  @Override
  public final void bindToDeleteStatement(g_2 statement, Collection2Model model) {
    statement.a(1, model.id);
  }

  @Override
  public final boolean exists(Collection2Model model, n3.i_2 wrapper) {
    // The id > 0 check short-circuits, so an unsaved model never runs the query.
    return model.id > 0 && y_2.b().c(Collection2Model.class).b(new x_2[]{getPrimaryConditionClause(model)}).d(wrapper);
  }

  @Override
  public final Number getAutoIncrementingId(Collection2Model model) {
    return model.id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final void updateAutoIncrement(Collection2Model model, Number newId) {
    // intValue keeps only the low 32 bits, so an id above 2147483647 would not be stored
    // correctly.
    model.id = newId.intValue();
  }

  @Override
  public final v_2 getPrimaryConditionClause(Collection2Model model) {
    v_2 conditionGroup = v_2.F();
    conditionGroup.a(Collection2Model_Table.id.i(model.id));
    return conditionGroup;
  }

  @Override
  public final Class<Collection2Model> getModelClass() {
    return Collection2Model.class;
  }

  @Override
  public final a_2[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final Collection2Model newInstance() {
    return new Collection2Model();
  }

  @Override
  public final d_2<Collection2Model> createSingleModelSaver() {
    return new j3.a_2<>();
  }

  @Override
  public final String getTableName() {
    return "`Collection2Model`";
  }

  @Override
  public final String getCreationQuery() {
    // The long timeStamp is kept in an INTEGER column. id is AUTOINCREMENT, so the plain insert
    // query leaves it out.
    return "CREATE TABLE IF NOT EXISTS `Collection2Model`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `userId` TEXT, `title` TEXT, `url` TEXT, `pic` TEXT, `content` TEXT, `timeStamp` INTEGER, `pubDate` TEXT, `pubUnit` TEXT)";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `Collection2Model`(`userId`,`title`,`url`,`pic`,`content`,`timeStamp`,`pubDate`,`pubUnit`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `Collection2Model` SET `id`=?,`userId`=?,`title`=?,`url`=?,`pic`=?,`content`=?,`timeStamp`=?,`pubDate`=?,`pubUnit`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Collection2Model` WHERE `id`=?";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `Collection2Model`(`id`,`userId`,`title`,`url`,`pic`,`content`,`timeStamp`,`pubDate`,`pubUnit`) VALUES (?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final void loadFromCursor(j_2 cursor, Collection2Model model) {
    // Columns are read by name, so the select order of the query does not matter here.
    model.id = cursor.e("id");
    model.userId = cursor.h("userId");
    model.title = cursor.h("title");
    model.url = cursor.h("url");
    model.pic = cursor.h("pic");
    model.content = cursor.h("content");
    model.setTimeStamp(cursor.f("timeStamp"));
    model.setPubDate(cursor.h("pubDate"));
    model.setPubUnit(cursor.h("pubUnit"));
  }
}
