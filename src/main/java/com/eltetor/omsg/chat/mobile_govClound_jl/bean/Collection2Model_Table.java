/*
 * Maps Collection2Model to the SQLite table Collection2Model for DBFlow. It holds the SQL for
 * create, insert, update and delete, binds model fields to the matching placeholders and reads
 * rows back in loadFromCursor. id is an AUTOINCREMENT key: inserts omit it, updateAutoIncrement
 * writes the new row id into the model, and updates and deletes key on it. The binding order in
 * each method must match the column order of the query it serves.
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

public final class Collection2Model_Table extends ModelAdapter<Collection2Model> {
  /**
   * One typed Property per stored column, used for where clauses such as id.eq(5) in
   * getPrimaryConditionClause.
   */
  public static final Property<Integer> id = new Property<Integer>(Collection2Model.class, "id");

  public static final Property<String> userId = new Property<String>(Collection2Model.class, "userId");

  public static final Property<String> title = new Property<String>(Collection2Model.class, "title");

  public static final Property<String> url = new Property<String>(Collection2Model.class, "url");

  public static final Property<String> pic = new Property<String>(Collection2Model.class, "pic");

  public static final Property<String> content = new Property<String>(Collection2Model.class, "content");

  public static final Property<Long> timeStamp = new Property<Long>(Collection2Model.class, "timeStamp");

  public static final Property<String> pubDate = new Property<String>(Collection2Model.class, "pubDate");

  public static final Property<String> pubUnit = new Property<String>(Collection2Model.class, "pubUnit");

  /**
   * Lists the same nine columns in table order. getAllColumnProperties returns this shared array
   * itself, so changing an element affects every caller.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,userId,title,url,pic,content,timeStamp,pubDate,pubUnit};

  public Collection2Model_Table(com.raizlabs.android.dbflow.config.DatabaseDefinition engine) {
    super(engine);
  }

  @Override
  public final Property getProperty(String columnName) {
    // Every case is a backtick-quoted name, so only a key returned by QueryBuilder.quoteIfNeeded in that form
    // matches. Any other name throws.
    switch (com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(columnName)) {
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
    // ContentValues keys are backtick-quoted to match getCreationQuery; id goes in first, then the
    // eight insert columns.
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, Collection2Model model) {
    // Serves getCompiledStatementQuery: id goes at placeholder 1, then bindToInsertStatement with
    // start 1 puts userId at 2 through pubUnit at 9.
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, Collection2Model model) {
    values.put("`userId`", model.userId);
    values.put("`title`", model.title);
    values.put("`url`", model.url);
    values.put("`pic`", model.pic);
    values.put("`content`", model.content);
    // The last three columns are read through getters and the rest directly; the getters here only
    // return the fields, so the values are the same.
    values.put("`timeStamp`", model.getTimeStamp());
    values.put("`pubDate`", model.getPubDate());
    values.put("`pubUnit`", model.getPubUnit());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Collection2Model model,
      int start) {
    // Each placeholder is the column's position plus start. With start 0, userId lands at 1 and
    // pubUnit at 8, the eight ? of getInsertStatementQuery; bindStringOrNull binds SQL NULL for a
    // null string.
    statement.bindStringOrNull(1 + start, model.userId);
    statement.bindStringOrNull(2 + start, model.title);
    statement.bindStringOrNull(3 + start, model.url);
    statement.bindStringOrNull(4 + start, model.pic);
    statement.bindStringOrNull(5 + start, model.content);
    statement.bindLong(6 + start, model.getTimeStamp());
    statement.bindStringOrNull(7 + start, model.getPubDate());
    statement.bindStringOrNull(8 + start, model.getPubUnit());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Collection2Model model) {
    // Positions 1 to 9 fill the SET list of getUpdateStatementQuery and 10 fills the WHERE id, so
    // id is bound twice. A model with id 7 gets 7 at both 1 and 10.
    statement.bindLong(1, model.id);
    statement.bindStringOrNull(2, model.userId);
    statement.bindStringOrNull(3, model.title);
    statement.bindStringOrNull(4, model.url);
    statement.bindStringOrNull(5, model.pic);
    statement.bindStringOrNull(6, model.content);
    statement.bindLong(7, model.getTimeStamp());
    statement.bindStringOrNull(8, model.getPubDate());
    statement.bindStringOrNull(9, model.getPubUnit());
    statement.bindLong(10, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Collection2Model model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final boolean exists(Collection2Model model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
    // The id > 0 test short-circuits, so a model with id 0 counts as absent without a query.
    // Otherwise the model exists when a row with its id is found.
    return model.id > 0 && SQLite.selectCountOf().from(Collection2Model.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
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
    // intValue keeps only the low 32 bits of the new row id, because the field is an int.
    model.id = newId.intValue();
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Collection2Model model) {
    OperatorGroup conditionGroup = OperatorGroup.clause();
    conditionGroup.and(Collection2Model_Table.id.eq(model.id));
    return conditionGroup;
  }

  @Override
  public final Class<Collection2Model> getModelClass() {
    return Collection2Model.class;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final Collection2Model newInstance() {
    return new Collection2Model();
  }

  @Override
  public final ModelSaver<Collection2Model> createSingleModelSaver() {
    return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver<>();
  }

  @Override
  public final String getTableName() {
    return "`Collection2Model`";
  }

  @Override
  public final String getCreationQuery() {
    // AUTOINCREMENT makes SQLite hand out rising ids that are not reused after deletes. IF NOT
    // EXISTS leaves an existing table unchanged, so a column added here does not reach a table
    // already created.
    return "CREATE TABLE IF NOT EXISTS `Collection2Model`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `userId` TEXT, `title` TEXT, `url` TEXT, `pic` TEXT, `content` TEXT, `timeStamp` INTEGER, `pubDate` TEXT, `pubUnit` TEXT)";
  }

  @Override
  public final String getInsertStatementQuery() {
    // Leaves id out so SQLite assigns it; bindToInsertStatement fills the eight placeholders.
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
    // Same as the insert query but with id as the first column, for a caller that sets the id
    // itself; it pairs with bindToStatement.
    return "INSERT INTO `Collection2Model`(`id`,`userId`,`title`,`url`,`pic`,`content`,`timeStamp`,`pubDate`,`pubUnit`) VALUES (?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Collection2Model model) {
    // Reads by unquoted column name. The OrDefault calls give a default, such as 0 or null, when
    // the column is absent or null, instead of throwing.
    model.id = cursor.getIntOrDefault("id");
    model.userId = cursor.getStringOrDefault("userId");
    model.title = cursor.getStringOrDefault("title");
    model.url = cursor.getStringOrDefault("url");
    model.pic = cursor.getStringOrDefault("pic");
    model.content = cursor.getStringOrDefault("content");
    // The last three fields go through setters; Collection2Model's setters only assign, so the
    // result matches a direct write.
    model.setTimeStamp(cursor.getLongOrDefault("timeStamp"));
    model.setPubDate(cursor.getStringOrDefault("pubDate"));
    model.setPubUnit(cursor.getStringOrDefault("pubUnit"));
  }
}
