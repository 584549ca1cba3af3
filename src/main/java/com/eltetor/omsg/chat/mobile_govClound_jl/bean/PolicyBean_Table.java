package com.eltetor.omsg.chat.mobile_govClound_jl.bean;

import android.content.ContentValues;

import f3.v_2;
import f3.x_2;
import f3.y_2;

import g3.a_2;
import g3.c_2;

import l3.i_2;

import n3.g_2;
import n3.j_2;

/**
 * Maps PolicyBean to the `PolicyBean` table. The positional binds, the SQL strings and
 * ALL_COLUMN_PROPERTIES all use the same column order, so adding or moving a column means changing
 * every one of them together.
 */
public final class PolicyBean_Table extends i_2<PolicyBean> {

  /** Primary Key */
  public static final c_2<String> id = new c_2<String>((Class<?>) PolicyBean.class, "id");

  public static final c_2<String> parentId = new c_2<String>((Class<?>) PolicyBean.class, "parentId");

  public static final c_2<String> name = new c_2<String>((Class<?>) PolicyBean.class, "name");

  public static final c_2<String> isRoot = new c_2<String>((Class<?>) PolicyBean.class, "isRoot");

  public static final c_2<String> cname = new c_2<String>((Class<?>) PolicyBean.class, "cname");

  public static final c_2<Integer> isSubscribe = new c_2<Integer>((Class<?>) PolicyBean.class, "isSubscribe");

  /**
   * The order matches the CREATE, INSERT and UPDATE column lists: id, parentId, name, isRoot,
   * cname, isSubscribe.
   */
  public static final a_2[] ALL_COLUMN_PROPERTIES = new a_2[]{id,parentId,name,isRoot,cname,isSubscribe};

  public PolicyBean_Table(z2.c_2 engine) {
    super(engine);
  }

  @Override
  public final c_2 getProperty(String columnName) {
    // The case labels are backtick-quoted column names. Any name that does not match one of them
    // throws.
    switch (e3.c_2.k(columnName)) {
      case ("`id`"): {
        return id;
      }
      case ("`parentId`"): {
        return parentId;
      }
      case ("`name`"): {
        return name;
      }
      case ("`isRoot`"): {
        return isRoot;
      }
      case ("`cname`"): {
        return cname;
      }
      case ("`isSubscribe`"): {
        return isSubscribe;
      }
      default:
        // An unknown column throws instead of returning null, so a caller never gets a missing
        // property silently.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final boolean exists(PolicyBean model, n3.i_2 wrapper) {
   // Existence is decided by the id clause alone. A row with the same id but different other
   // values still counts as existing.
   return y_2.b().c(PolicyBean.class).b(new x_2[]{getPrimaryConditionClause(model)}).d(wrapper);
  }

  @Override
  public final String getCreationQuery() {
    // id is a TEXT primary key with no autoincrement, so the model must carry its id before it is
    // saved. isRoot is stored as TEXT and isSubscribe as INTEGER.
    return "CREATE TABLE IF NOT EXISTS `PolicyBean`(`id` TEXT, `parentId` TEXT, `name` TEXT, `isRoot` TEXT, `cname` TEXT, `isSubscribe` INTEGER, PRIMARY KEY(`id`))";	
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `PolicyBean` WHERE `id`=?";	
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Seven placeholders: six SET values, then the WHERE id.
    return "UPDATE `PolicyBean` SET `id`=?,`parentId`=?,`name`=?,`isRoot`=?,`cname`=?,`isSubscribe`=? WHERE `id`=?";	
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `PolicyBean`(`id`,`parentId`,`name`,`isRoot`,`cname`,`isSubscribe`) VALUES (?,?,?,?,?,?)";	
  }

  @Override
  public final String getTableName() {
    return "`PolicyBean`";	
  }

  @Override
  public final PolicyBean newInstance() {
    return new PolicyBean();	
  }

  @Override
  public final void bindToInsertStatement(g_2 statement, PolicyBean model, int start) {
    // Parameter indexes are 1-based plus start. With start 0, id binds to 1 and isSubscribe to 6,
    // matching the INSERT's six placeholders.
    statement.b(1+start, model.getId());
    statement.b(2+start, model.getParentId());
    statement.b(3+start, model.getName());
    statement.b(4+start, model.getIsRoot());
    statement.b(5+start, model.getCname());
    statement.a(6+start, model.getIsSubscribe());
  }

  @Override
  public final void bindToInsertValues(ContentValues values, PolicyBean model) {
    values.put("`id`",model.getId());
    values.put("`parentId`",model.getParentId());
    values.put("`name`",model.getName());
    values.put("`isRoot`",model.getIsRoot());
    values.put("`cname`",model.getCname());
    values.put("`isSubscribe`",model.getIsSubscribe());
  }

  @Override
  public final void bindToUpdateStatement(g_2 statement, PolicyBean model) {
    statement.b(1, model.getId());
    statement.b(2, model.getParentId());
    statement.b(3, model.getName());
    statement.b(4, model.getIsRoot());
    statement.b(5, model.getCname());
    statement.a(6, model.getIsSubscribe());
    // Parameter 7 is the WHERE id and gets the same value as parameter 1, so this update cannot
    // move a row to a different id.
    statement.b(7, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(g_2 statement, PolicyBean model) {
    statement.b(1, model.getId());
  }

  @Override
  public final void loadFromCursor(j_2 cursor, PolicyBean model) {
    // The cursor lookups use unquoted column names, unlike the backtick-quoted keys used for
    // ContentValues.
    model.setId(cursor.h("id"));
    model.setParentId(cursor.h("parentId"));
    model.setName(cursor.h("name"));
    model.setIsRoot(cursor.h("isRoot"));
    model.setCname(cursor.h("cname"));
    model.setIsSubscribe(cursor.e("isSubscribe"));
  }

  @Override
  public final a_2[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final v_2 getPrimaryConditionClause(PolicyBean model) {
    // The clause holds only the id equality, which is also what exists and the delete statement
    // key on.
    v_2 clause = v_2.F();
    clause.a(id.i(model.getId()));
    return clause;
  }

  @Override
  public final Class<PolicyBean> getModelClass() {
    return PolicyBean.class;	
  }
}
