/*
 * Maps PolicyBean objects to and from the `PolicyBean` SQLite table for DBFlow. The static column
 * properties feed DBFlow's query builder. The SQL strings define the table and its insert, update
 * and delete statements, and the bind methods fill those statements' placeholders in the same
 * column order. loadFromCursor reads a row back into a model. Rows are keyed by the string `id`,
 * which exists, update, delete and getPrimaryConditionClause all match on. Adding a column means
 * changing the property, the array, getProperty, every SQL string and every bind and load method
 * together, keeping positions aligned.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.bean;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class PolicyBean_Table extends ModelAdapter<PolicyBean> {

  /** Primary Key */
  public static final Property<String> id = new Property<String>(PolicyBean.class, "id");

  public static final Property<String> parentId = new Property<String>(PolicyBean.class, "parentId");

  public static final Property<String> name = new Property<String>(PolicyBean.class, "name");

  public static final Property<String> isRoot = new Property<String>(PolicyBean.class, "isRoot");

  public static final Property<String> cname = new Property<String>(PolicyBean.class, "cname");

  /**
   * The only non-text column: created as INTEGER, bound with bindLong and read back with
   * getIntOrDefault.
   */
  public static final Property<Integer> isSubscribe = new Property<Integer>(PolicyBean.class, "isSubscribe");

  /**
   * Same order as the columns in getCreationQuery and the insert statement, with `id` first;
   * getAllColumnProperties hands out this array.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,parentId,name,isRoot,cname,isSubscribe};

  public PolicyBean_Table(com.raizlabs.android.dbflow.config.DatabaseDefinition engine) {
    super(engine);
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded wraps a bare name in backticks, so "id" and "`id`" both reach the first case;
    // any name not listed, including one from another table, throws.
    switch (com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(columnName)) {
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
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final boolean exists(PolicyBean model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
   // Runs a count query filtered by the primary-key clause and reports whether any row matched.
   // For example, a model with id "p1" is checked with `id`='p1'.
   return SQLite.selectCountOf().from(PolicyBean.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `PolicyBean`(`id` TEXT, `parentId` TEXT, `name` TEXT, `isRoot` TEXT, `cname` TEXT, `isSubscribe` INTEGER, PRIMARY KEY(`id`))";	
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `PolicyBean` WHERE `id`=?";	
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Seven placeholders: the six SET columns, then the WHERE key. bindToUpdateStatement binds the
    // id at both 1 and 7, so a row keeps its key unless the model's id was changed.
    return "UPDATE `PolicyBean` SET `id`=?,`parentId`=?,`name`=?,`isRoot`=?,`cname`=?,`isSubscribe`=? WHERE `id`=?";	
  }

  @Override
  public final String getCompiledStatementQuery() {
    // The key is not generated by the database, so the insert carries `id` and the model must have
    // it set. A second insert with an existing id breaks the PRIMARY KEY constraint.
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
  public final void bindToInsertStatement(DatabaseStatement statement, PolicyBean model, int start) {
    // start shifts every position, so the same binding fits a statement with extra leading
    // placeholders. With start 0, id goes to 1 and isSubscribe to 6, matching
    // getCompiledStatementQuery. bindStringOrNull binds SQL NULL for a null string.
    statement.bindStringOrNull(1+start, model.getId());
    statement.bindStringOrNull(2+start, model.getParentId());
    statement.bindStringOrNull(3+start, model.getName());
    statement.bindStringOrNull(4+start, model.getIsRoot());
    statement.bindStringOrNull(5+start, model.getCname());
    statement.bindLong(6+start, model.getIsSubscribe());
  }

  @Override
  public final void bindToInsertValues(ContentValues values, PolicyBean model) {
    // Keys use the backtick-quoted column names, the same form getProperty matches after quoting.
    values.put("`id`",model.getId());
    values.put("`parentId`",model.getParentId());
    values.put("`name`",model.getName());
    values.put("`isRoot`",model.getIsRoot());
    values.put("`cname`",model.getCname());
    values.put("`isSubscribe`",model.getIsSubscribe());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, PolicyBean model) {
    // Positions 1 to 6 follow the SET list of getUpdateStatementQuery, and 7 is its WHERE `id`.
    statement.bindStringOrNull(1, model.getId());
    statement.bindStringOrNull(2, model.getParentId());
    statement.bindStringOrNull(3, model.getName());
    statement.bindStringOrNull(4, model.getIsRoot());
    statement.bindStringOrNull(5, model.getCname());
    statement.bindLong(6, model.getIsSubscribe());
    statement.bindStringOrNull(7, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, PolicyBean model) {
    statement.bindStringOrNull(1, model.getId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, PolicyBean model) {
    // A missing or NULL column leaves a string field null and isSubscribe 0, the cursor's
    // defaults.
    model.setId(cursor.getStringOrDefault("id"));
    model.setParentId(cursor.getStringOrDefault("parentId"));
    model.setName(cursor.getStringOrDefault("name"));
    model.setIsRoot(cursor.getStringOrDefault("isRoot"));
    model.setCname(cursor.getStringOrDefault("cname"));
    model.setIsSubscribe(cursor.getIntOrDefault("isSubscribe"));
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(PolicyBean model) {
    // The clause matches only `id` equal to the model's id. It is the row identity used by exists.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final Class<PolicyBean> getModelClass() {
    return PolicyBean.class;	
  }
}
