/*
 * Maps UserBean objects to and from the `UserBean` SQLite table for DBFlow, keyed by an integer
 * `id` the database assigns. There are two insert forms. getCompiledStatementQuery includes `id`
 * and is filled by bindToStatement, which puts the id first and shifts the other columns by one.
 * getInsertStatementQuery leaves `id` out and is filled by bindToInsertStatement with start 0. The
 * single-model saver is DBFlow's auto-increment saver, which writes a new row id back into the
 * model through updateAutoIncrement and getAutoIncrementingColumnName. Update, delete, exists and
 * the primary clause all key on `id`. Changing a column means keeping every SQL string and bind
 * position in step.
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

public final class UserBean_Table extends ModelAdapter<UserBean> {

  /**
   * Integer property for the key, matching the int field and the INTEGER PRIMARY KEY column.
   */
  public static final Property<Integer> id = new Property<Integer>(UserBean.class, "id");

  public static final Property<String> loginNo = new Property<String>(UserBean.class, "loginNo");

  public static final Property<String> loginType = new Property<String>(UserBean.class, "loginType");

  public static final Property<String> refreshToken = new Property<String>(UserBean.class, "refreshToken");

  public static final Property<String> accessToken = new Property<String>(UserBean.class, "accessToken");

  public static final Property<String> tokenExpireTime = new Property<String>(UserBean.class, "tokenExpireTime");

  public static final Property<String> isReal = new Property<String>(UserBean.class, "isReal");

  public static final Property<String> userId = new Property<String>(UserBean.class, "userId");

  public static final Property<String> certName = new Property<String>(UserBean.class, "certName");

  public static final Property<String> certType = new Property<String>(UserBean.class, "certType");

  public static final Property<String> certNo = new Property<String>(UserBean.class, "certNo");

  public static final Property<String> mobileNo = new Property<String>(UserBean.class, "mobileNo");

  public static final Property<String> realLevel = new Property<String>(UserBean.class, "realLevel");

  public static final Property<String> certEffDate = new Property<String>(UserBean.class, "certEffDate");

  public static final Property<String> certExpDate = new Property<String>(UserBean.class, "certExpDate");

  /**
   * Fifteen properties in creation-query order, with `id` first. The same order is used by the
   * compiled insert and the update SET list.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,loginNo,loginType,refreshToken,accessToken,tokenExpireTime,isReal,userId,certName,certType,certNo,mobileNo,realLevel,certEffDate,certExpDate};

  public UserBean_Table(com.raizlabs.android.dbflow.config.DatabaseDefinition engine) {
    super(engine);
  }

  @Override
  public final ModelSaver<UserBean> createSingleModelSaver() {
    // Using the auto-increment saver is what gets the generated key copied back into model.id
    // after an insert.
    return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver<UserBean>();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Backtick quoting makes "userId" and "`userId`" equivalent here; an unknown column throws.
    switch (com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(columnName)) {
      case ("`id`"): {
        return id;
      }
      case ("`loginNo`"): {
        return loginNo;
      }
      case ("`loginType`"): {
        return loginType;
      }
      case ("`refreshToken`"): {
        return refreshToken;
      }
      case ("`accessToken`"): {
        return accessToken;
      }
      case ("`tokenExpireTime`"): {
        return tokenExpireTime;
      }
      case ("`isReal`"): {
        return isReal;
      }
      case ("`userId`"): {
        return userId;
      }
      case ("`certName`"): {
        return certName;
      }
      case ("`certType`"): {
        return certType;
      }
      case ("`certNo`"): {
        return certNo;
      }
      case ("`mobileNo`"): {
        return mobileNo;
      }
      case ("`realLevel`"): {
        return realLevel;
      }
      case ("`certEffDate`"): {
        return certEffDate;
      }
      case ("`certExpDate`"): {
        return certExpDate;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final boolean exists(UserBean model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
   // The id > 0 test skips the query for models never inserted. For example, id 0 gives false at
   // once, while id 5 counts rows with `id`=5.
   return model.id > 0  && SQLite.selectCountOf().from(UserBean.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final String getCreationQuery() {
    // AUTOINCREMENT makes SQLite hand out rising ids and not reuse the ids of deleted rows, so
    // model.id stays a stable key.
    return "CREATE TABLE IF NOT EXISTS `UserBean`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `loginNo` TEXT, `loginType` TEXT, `refreshToken` TEXT, `accessToken` TEXT, `tokenExpireTime` TEXT, `isReal` TEXT, `userId` TEXT, `certName` TEXT, `certType` TEXT, `certNo` TEXT, `mobileNo` TEXT, `realLevel` TEXT, `certEffDate` TEXT, `certExpDate` TEXT)";	
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `UserBean` WHERE `id`=?";	
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Sixteen placeholders: fifteen SET columns starting with `id`, then the WHERE `id`.
    // bindToUpdateStatement binds model.id at 1 and at 16.
    return "UPDATE `UserBean` SET `id`=?,`loginNo`=?,`loginType`=?,`refreshToken`=?,`accessToken`=?,`tokenExpireTime`=?,`isReal`=?,`userId`=?,`certName`=?,`certType`=?,`certNo`=?,`mobileNo`=?,`realLevel`=?,`certEffDate`=?,`certExpDate`=? WHERE `id`=?";	
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Fifteen placeholders with `id` first. This is the form bindToStatement fills, and it is for
    // a model that already has an id.
    return "INSERT INTO `UserBean`(`id`,`loginNo`,`loginType`,`refreshToken`,`accessToken`,`tokenExpireTime`,`isReal`,`userId`,`certName`,`certType`,`certNo`,`mobileNo`,`realLevel`,`certEffDate`,`certExpDate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";	
  }

  @Override
  public final String getInsertStatementQuery() {
    // Fourteen placeholders without `id`, so SQLite assigns the key. This is the form
    // bindToInsertStatement fills with start 0.
    return "INSERT INTO `UserBean`(`loginNo`,`loginType`,`refreshToken`,`accessToken`,`tokenExpireTime`,`isReal`,`userId`,`certName`,`certType`,`certNo`,`mobileNo`,`realLevel`,`certEffDate`,`certExpDate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";	
  }

  @Override
  public final String getTableName() {
    return "`UserBean`";	
  }

  @Override
  public final UserBean newInstance() {
    return new UserBean();	
  }

  @Override
  public final void bindToContentValues(ContentValues values, UserBean model) {
    // Adds the key first, then the fourteen other columns. bindToInsertValues on its own leaves
    // `id` out.
    values.put("`id`",model.id);bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, UserBean model, int start) {
    // Positions run from 1+start. With start 0, loginNo is 1 and certExpDate is 14, matching
    // getInsertStatementQuery. With start 1, they become 2 to 15, behind the id.
    statement.bindStringOrNull(1+start, model.getLoginNo());
    statement.bindStringOrNull(2+start, model.getLoginType());
    statement.bindStringOrNull(3+start, model.getRefreshToken());
    statement.bindStringOrNull(4+start, model.getAccessToken());
    statement.bindStringOrNull(5+start, model.getTokenExpireTime());
    statement.bindStringOrNull(6+start, model.getIsReal());
    statement.bindStringOrNull(7+start, model.getUserId());
    statement.bindStringOrNull(8+start, model.getCertName());
    statement.bindStringOrNull(9+start, model.getCertType());
    statement.bindStringOrNull(10+start, model.getCertNo());
    statement.bindStringOrNull(11+start, model.getMobileNo());
    statement.bindStringOrNull(12+start, model.getRealLevel());
    statement.bindStringOrNull(13+start, model.getCertEffDate());
    statement.bindStringOrNull(14+start, model.getCertExpDate());
  }

  @Override
  public final void bindToInsertValues(ContentValues values, UserBean model) {
    values.put("`loginNo`",model.getLoginNo());
    values.put("`loginType`",model.getLoginType());
    values.put("`refreshToken`",model.getRefreshToken());
    values.put("`accessToken`",model.getAccessToken());
    values.put("`tokenExpireTime`",model.getTokenExpireTime());
    values.put("`isReal`",model.getIsReal());
    values.put("`userId`",model.getUserId());
    values.put("`certName`",model.getCertName());
    values.put("`certType`",model.getCertType());
    values.put("`certNo`",model.getCertNo());
    values.put("`mobileNo`",model.getMobileNo());
    values.put("`realLevel`",model.getRealLevel());
    values.put("`certEffDate`",model.getCertEffDate());
    values.put("`certExpDate`",model.getCertExpDate());
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, UserBean model) {
    // Binding the id at 1 and passing start 1 lines all fifteen values up with
    // getCompiledStatementQuery.
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, UserBean model) {
    // Position 1 rewrites `id` with its current value. The last position, 16, is the WHERE key, so
    // both must come from model.id.
    statement.bindLong(1, model.id);
    statement.bindStringOrNull(2, model.getLoginNo());
    statement.bindStringOrNull(3, model.getLoginType());
    statement.bindStringOrNull(4, model.getRefreshToken());
    statement.bindStringOrNull(5, model.getAccessToken());
    statement.bindStringOrNull(6, model.getTokenExpireTime());
    statement.bindStringOrNull(7, model.getIsReal());
    statement.bindStringOrNull(8, model.getUserId());
    statement.bindStringOrNull(9, model.getCertName());
    statement.bindStringOrNull(10, model.getCertType());
    statement.bindStringOrNull(11, model.getCertNo());
    statement.bindStringOrNull(12, model.getMobileNo());
    statement.bindStringOrNull(13, model.getRealLevel());
    statement.bindStringOrNull(14, model.getCertEffDate());
    statement.bindStringOrNull(15, model.getCertExpDate());
    statement.bindLong(16, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, UserBean model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final void updateAutoIncrement(UserBean model, Number newId) {
    // Stores the row id the saver got from the insert. intValue keeps only the low 32 bits, so an
    // id above Integer.MAX_VALUE would wrap.
    model.id = newId.intValue();
  }

  @Override
  public final Number getAutoIncrementingId(UserBean model) {
    return model.id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    // Must name the same column declared AUTOINCREMENT in getCreationQuery.
    return "id";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, UserBean model) {
    // Written to the field directly because UserBean has no id setter. A missing or NULL column
    // gives 0, which exists treats as not stored.
    model.id = cursor.getIntOrDefault("id");
    model.setLoginNo(cursor.getStringOrDefault("loginNo"));
    model.setLoginType(cursor.getStringOrDefault("loginType"));
    model.setRefreshToken(cursor.getStringOrDefault("refreshToken"));
    model.setAccessToken(cursor.getStringOrDefault("accessToken"));
    model.setTokenExpireTime(cursor.getStringOrDefault("tokenExpireTime"));
    model.setIsReal(cursor.getStringOrDefault("isReal"));
    model.setUserId(cursor.getStringOrDefault("userId"));
    model.setCertName(cursor.getStringOrDefault("certName"));
    model.setCertType(cursor.getStringOrDefault("certType"));
    model.setCertNo(cursor.getStringOrDefault("certNo"));
    model.setMobileNo(cursor.getStringOrDefault("mobileNo"));
    model.setRealLevel(cursor.getStringOrDefault("realLevel"));
    model.setCertEffDate(cursor.getStringOrDefault("certEffDate"));
    model.setCertExpDate(cursor.getStringOrDefault("certExpDate"));
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(UserBean model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Matches only `id` equal to model.id. exists relies on this clause.
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final Class<UserBean> getModelClass() {
    return UserBean.class;	
  }
}
