// Stand-in for the Umeng push SDK's ITagManager: only the Result a tag change reports.
package com.umeng.message.common.inter;

public interface ITagManager {
    class Result {
        public String status;

        public Result(String status) {
            this.status = status;
        }
    }
}
