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
 * id is an AUTOINCREMENT key, so there are two inserts: the compiled query takes id plus 14
 * fields, and the insert query omits id so the database assigns it.
 */
public final class UserBean_Table extends i_2<UserBean> {

  public static final c_2<Integer> id = new c_2<Integer>((Class<?>) UserBean.class, "id");

  public static final c_2<String> loginNo = new c_2<String>((Class<?>) UserBean.class, "loginNo");

  public static final c_2<String> loginType = new c_2<String>((Class<?>) UserBean.class, "loginType");

  public static final c_2<String> refreshToken = new c_2<String>((Class<?>) UserBean.class, "refreshToken");

  public static final c_2<String> accessToken = new c_2<String>((Class<?>) UserBean.class, "accessToken");

  public static final c_2<String> tokenExpireTime = new c_2<String>((Class<?>) UserBean.class, "tokenExpireTime");

  public static final c_2<String> isReal = new c_2<String>((Class<?>) UserBean.class, "isReal");

  public static final c_2<String> userId = new c_2<String>((Class<?>) UserBean.class, "userId");

  public static final c_2<String> certName = new c_2<String>((Class<?>) UserBean.class, "certName");

  public static final c_2<String> certType = new c_2<String>((Class<?>) UserBean.class, "certType");

  public static final c_2<String> certNo = new c_2<String>((Class<?>) UserBean.class, "certNo");

  public static final c_2<String> mobileNo = new c_2<String>((Class<?>) UserBean.class, "mobileNo");

  public static final c_2<String> realLevel = new c_2<String>((Class<?>) UserBean.class, "realLevel");

  public static final c_2<String> certEffDate = new c_2<String>((Class<?>) UserBean.class, "certEffDate");

  public static final c_2<String> certExpDate = new c_2<String>((Class<?>) UserBean.class, "certExpDate");

  /**
   * The order matches the CREATE column list and the UPDATE SET list, with id first.
   */
  public static final a_2[] ALL_COLUMN_PROPERTIES = new a_2[]{id,loginNo,loginType,refreshToken,accessToken,tokenExpireTime,isReal,userId,certName,certType,certNo,mobileNo,realLevel,certEffDate,certExpDate};

  public UserBean_Table(z2.c_2 engine) {
    super(engine);
  }

  @Override
  public final d_2<UserBean> createSingleModelSaver() {
    return new j3.a_2<UserBean>();
  }

  @Override
  public final c_2 getProperty(String columnName) {
    switch (e3.c_2.k(columnName)) {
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
  public final boolean exists(UserBean model, n3.i_2 wrapper) {
   // A model whose id is 0 or negative gets false without a query, so a fresh UserBean with the
   // default id 0 never counts as existing.
   return model.id > 0  && y_2.b().c(UserBean.class).b(new x_2[]{getPrimaryConditionClause(model)}).d(wrapper);
  }

  @Override
  public final String getCreationQuery() {
    // The database assigns ids here, and SQLite AUTOINCREMENT does not reuse ids from deleted
    // rows.
    return "CREATE TABLE IF NOT EXISTS `UserBean`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `loginNo` TEXT, `loginType` TEXT, `refreshToken` TEXT, `accessToken` TEXT, `tokenExpireTime` TEXT, `isReal` TEXT, `userId` TEXT, `certName` TEXT, `certType` TEXT, `certNo` TEXT, `mobileNo` TEXT, `realLevel` TEXT, `certEffDate` TEXT, `certExpDate` TEXT)";	
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `UserBean` WHERE `id`=?";	
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Sixteen placeholders: id, the 14 fields, then id again for the WHERE.
    return "UPDATE `UserBean` SET `id`=?,`loginNo`=?,`loginType`=?,`refreshToken`=?,`accessToken`=?,`tokenExpireTime`=?,`isReal`=?,`userId`=?,`certName`=?,`certType`=?,`certNo`=?,`mobileNo`=?,`realLevel`=?,`certEffDate`=?,`certExpDate`=? WHERE `id`=?";	
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Fifteen placeholders with id first; bindToStatement fills them.
    return "INSERT INTO `UserBean`(`id`,`loginNo`,`loginType`,`refreshToken`,`accessToken`,`tokenExpireTime`,`isReal`,`userId`,`certName`,`certType`,`certNo`,`mobileNo`,`realLevel`,`certEffDate`,`certExpDate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";	
  }

  @Override
  public final String getInsertStatementQuery() {
    // Fourteen placeholders with id left out; bindToInsertStatement with start 0 fills 1 through
    // 14.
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
    // Puts id first and then the insert values, so only this path carries id in the ContentValues.
    values.put("`id`",model.id);bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(g_2 statement, UserBean model, int start) {
    // With start 0 these fill 1 through 14; with start 1 they fill 2 through 15, after id.
    statement.b(1+start, model.getLoginNo());
    statement.b(2+start, model.getLoginType());
    statement.b(3+start, model.getRefreshToken());
    statement.b(4+start, model.getAccessToken());
    statement.b(5+start, model.getTokenExpireTime());
    statement.b(6+start, model.getIsReal());
    statement.b(7+start, model.getUserId());
    statement.b(8+start, model.getCertName());
    statement.b(9+start, model.getCertType());
    statement.b(10+start, model.getCertNo());
    statement.b(11+start, model.getMobileNo());
    statement.b(12+start, model.getRealLevel());
    statement.b(13+start, model.getCertEffDate());
    statement.b(14+start, model.getCertExpDate());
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
  public final void bindToStatement(g_2 statement, UserBean model) {
    // id takes parameter 1, and offset 1 shifts the rest so loginNo lands at 2 and certExpDate at
    // 15.
    statement.a(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(g_2 statement, UserBean model) {
    statement.a(1, model.id);
    statement.b(2, model.getLoginNo());
    statement.b(3, model.getLoginType());
    statement.b(4, model.getRefreshToken());
    statement.b(5, model.getAccessToken());
    statement.b(6, model.getTokenExpireTime());
    statement.b(7, model.getIsReal());
    statement.b(8, model.getUserId());
    statement.b(9, model.getCertName());
    statement.b(10, model.getCertType());
    statement.b(11, model.getCertNo());
    statement.b(12, model.getMobileNo());
    statement.b(13, model.getRealLevel());
    statement.b(14, model.getCertEffDate());
    statement.b(15, model.getCertExpDate());
    // The WHERE id gets the same value as the SET id at parameter 1, so the row cannot change its
    // id here.
    statement.a(16, model.id);
  }

  @Override
  public final void bindToDeleteStatement(g_2 statement, UserBean model) {
    statement.a(1, model.id);
  }

  @Override
  public final void updateAutoIncrement(UserBean model, Number newId) {
    // intValue narrows the new id. A Long of 2147483648 would become -2147483648, which exists
    // then treats as unsaved.
    model.id = newId.intValue();
  }

  @Override
  public final Number getAutoIncrementingId(UserBean model) {
    return model.id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    // Returned unquoted, unlike the backtick-quoted names in getProperty.
    return "id";
  }

  @Override
  public final void loadFromCursor(j_2 cursor, UserBean model) {
    // id is read with the same integer accessor as the other integer columns, then assigned
    // directly because UserBean has no setter for it.
    model.id = cursor.e("id");
    model.setLoginNo(cursor.h("loginNo"));
    model.setLoginType(cursor.h("loginType"));
    model.setRefreshToken(cursor.h("refreshToken"));
    model.setAccessToken(cursor.h("accessToken"));
    model.setTokenExpireTime(cursor.h("tokenExpireTime"));
    model.setIsReal(cursor.h("isReal"));
    model.setUserId(cursor.h("userId"));
    model.setCertName(cursor.h("certName"));
    model.setCertType(cursor.h("certType"));
    model.setCertNo(cursor.h("certNo"));
    model.setMobileNo(cursor.h("mobileNo"));
    model.setRealLevel(cursor.h("realLevel"));
    model.setCertEffDate(cursor.h("certEffDate"));
    model.setCertExpDate(cursor.h("certExpDate"));
  }

  @Override
  public final a_2[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final v_2 getPrimaryConditionClause(UserBean model) {
    v_2 clause = v_2.F();
    clause.a(id.i(model.id));
    return clause;
  }

  @Override
  public final Class<UserBean> getModelClass() {
    return UserBean.class;	
  }
}
