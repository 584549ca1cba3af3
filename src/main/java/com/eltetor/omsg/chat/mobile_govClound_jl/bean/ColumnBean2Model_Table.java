/*
 * Maps ColumnBean2Model to the SQLite table ColumnBean2Model for DBFlow. It holds the create,
 * insert, update and delete SQL and binds each field to its placeholder. The boolean select is
 * stored as INTEGER 1 or 0 and read back by hand in loadFromCursor. id is an AUTOINCREMENT key
 * that updateAutoIncrement writes back and that updates, deletes and exists use.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.bean;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class ColumnBean2Model_Table extends ModelAdapter<ColumnBean2Model> {
  public static final Property<Integer> id = new Property<Integer>(ColumnBean2Model.class, "id");

  public static final Property<String> chnlId = new Property<String>(ColumnBean2Model.class, "chnlId");

  public static final Property<String> name = new Property<String>(ColumnBean2Model.class, "name");

  /**
   * select is an SQL keyword, so it works as a column name only when quoted, as every query here
   * does with backticks.
   */
  public static final Property<Boolean> select = new Property<Boolean>(ColumnBean2Model.class, "select");

  public static final Property<String> status = new Property<String>(ColumnBean2Model.class, "status");

  public static final Property<String> url = new Property<String>(ColumnBean2Model.class, "url");

  public static final Property<Long> timeStamp = new Property<Long>(ColumnBean2Model.class, "timeStamp");

  /**
   * The seven columns in table order; getAllColumnProperties returns this same array.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,chnlId,name,select,status,url,timeStamp};

  public ColumnBean2Model_Table(com.raizlabs.android.dbflow.config.DatabaseDefinition engine) {
    super(engine);
  }

  @Override
  public final Property getProperty(String columnName) {
    // Only backtick-quoted names returned by QueryBuilder.quoteIfNeeded match; any other name throws.
    switch (com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(columnName)) {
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
    // id goes in first, then bindToInsertValues adds the six other columns.
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, ColumnBean2Model model) {
    // Pairs with getCompiledStatementQuery: id goes at 1, then start 1 shifts chnlId to 2 and
    // timeStamp to 7.
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, ColumnBean2Model model) {
    values.put("`chnlId`", model.chnlId);
    values.put("`name`", model.name);
    // Stored as 1 or 0, since the column is INTEGER.
    values.put("`select`",  model.select ? 1 : 0);
    values.put("`status`", model.status);
    values.put("`url`", model.url);
    // getTimeStamp returns the field as stored, so any fixed value from setTimeStamp is already in
    // it.
    values.put("`timeStamp`", model.getTimeStamp());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, ColumnBean2Model model,
      int start) {
    // With start 0, chnlId binds at 1 and timeStamp at 6, the six ? of getInsertStatementQuery.
    statement.bindStringOrNull(1 + start, model.chnlId);
    statement.bindStringOrNull(2 + start, model.name);
    statement.bindLong(3 + start,  model.select ? 1L : 0L);
    statement.bindStringOrNull(4 + start, model.status);
    statement.bindStringOrNull(5 + start, model.url);
    statement.bindLong(6 + start, model.getTimeStamp());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, ColumnBean2Model model) {
    // Positions 1 to 7 fill the SET list and 8 fills the WHERE id. A model with id 3 binds 3 at
    // both 1 and 8.
    statement.bindLong(1, model.id);
    statement.bindStringOrNull(2, model.chnlId);
    statement.bindStringOrNull(3, model.name);
    statement.bindLong(4,  model.select ? 1L : 0L);
    statement.bindStringOrNull(5, model.status);
    statement.bindStringOrNull(6, model.url);
    statement.bindLong(7, model.getTimeStamp());
    statement.bindLong(8, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, ColumnBean2Model model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final boolean exists(ColumnBean2Model model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
    // A model whose id is 0 or below is reported absent without touching the database.
    return model.id > 0 && SQLite.selectCountOf().from(ColumnBean2Model.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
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
    // Narrows the new row id to an int, keeping its low 32 bits.
    model.id = newId.intValue();
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(ColumnBean2Model model) {
    OperatorGroup conditionGroup = OperatorGroup.clause();
    conditionGroup.and(ColumnBean2Model_Table.id.eq(model.id));
    return conditionGroup;
  }

  @Override
  public final Class<ColumnBean2Model> getModelClass() {
    return ColumnBean2Model.class;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final ColumnBean2Model newInstance() {
    return new ColumnBean2Model();
  }

  @Override
  public final ModelSaver<ColumnBean2Model> createSingleModelSaver() {
    return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver<>();
  }

  @Override
  public final String getTableName() {
    return "`ColumnBean2Model`";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS leaves an existing table as it is, so a column added here is missing from a
    // table created before.
    return "CREATE TABLE IF NOT EXISTS `ColumnBean2Model`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `chnlId` TEXT, `name` TEXT, `select` INTEGER, `status` TEXT, `url` TEXT, `timeStamp` INTEGER)";
  }

  @Override
  public final String getInsertStatementQuery() {
    // id is omitted, so SQLite assigns the next AUTOINCREMENT value.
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
    // Includes id for callers that set it themselves; bindToStatement fills it.
    return "INSERT INTO `ColumnBean2Model`(`id`,`chnlId`,`name`,`select`,`status`,`url`,`timeStamp`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, ColumnBean2Model model) {
    // The OrDefault reads return a default such as 0 or null when the column is missing or null.
    model.id = cursor.getIntOrDefault("id");
    model.chnlId = cursor.getStringOrDefault("chnlId");
    model.name = cursor.getStringOrDefault("name");
    // select is read by index: a missing column (index -1) or a NULL value gives false instead of
    // a read error.
    int index = cursor.getColumnIndex("select");
    if(index != -1 && !cursor.isNull(index)) {
      model.select = cursor.getBoolean(index);
    } else {
      model.select = false;
    }
    model.status = cursor.getStringOrDefault("status");
    model.url = cursor.getStringOrDefault("url");
    // Goes through setTimeStamp, so a row whose name is one of the three fixed names loads with
    // that fixed value whatever is stored. name is read above, so the check sees it.
    model.setTimeStamp(cursor.getLongOrDefault("timeStamp"));
  }
}
