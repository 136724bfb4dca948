// Internal to the card database code (not seen by SWIG): a prepared statement that finalizes
// itself, and the text of a column.
#ifndef DECKED_DBSTMT_H
#define DECKED_DBSTMT_H

#include <string>
#include <sqlite3.h>

namespace Decked {

// The text of column col of the current row, "" for NULL.
inline std::string text(sqlite3_stmt* stmt, int col) {
  const unsigned char* t = sqlite3_column_text(stmt, col);
  return t ? std::string((const char*)t) : std::string();
}

// A prepared statement that finalizes itself; ok() is false when the db is not open or the SQL
// does not fit its schema.
struct Stmt {
  sqlite3_stmt* s = nullptr;
  Stmt(sqlite3* db, const char* sql) {
    if (db && sqlite3_prepare_v2(db, sql, -1, &s, nullptr) != SQLITE_OK) {
      sqlite3_finalize(s);
      s = nullptr;
    }
  }
  ~Stmt() { sqlite3_finalize(s); }
  bool ok() const { return s != nullptr; }
  bool row() { return s && sqlite3_step(s) == SQLITE_ROW; }
  void bind(int i, int v) { if (s) sqlite3_bind_int(s, i, v); }
  void bind(int i, const std::string& v) {
    if (s) sqlite3_bind_text(s, i, v.c_str(), (int)v.size(), SQLITE_TRANSIENT);
  }
  void run() { if (s) sqlite3_step(s); }
};

}

#endif
