/*
 * Checks the feedback screen against BackendServer after a real login: the input counter, trimming
 * before sending, the success dialog and the delayed close, and the refusals. Each test begins
 * with reset(), so the server's feedback list starts empty.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.account;

import static com.eltetor.omsg.chat.mobile_govClound_jl.TestUtil.advance;
import static com.eltetor.omsg.chat.mobile_govClound_jl.account.AccountSupport.*;
import static org.junit.Assert.*;

import com.eltetor.omsg.chat.mobile_govClound_jl.R;
import com.eltetor.omsg.chat.mobile_govClound_jl.activity.FeedbackActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    private FeedbackActivity a;

    @Before
    public void setUp() throws Exception {
        reset();
        login("13800000001", "abc12345");
        a = open(FeedbackActivity.class);
    }

    @Test
    public void theFeedbackIsCountedSentTrimmedAndConfirmed() {
        assertEquals("意见反馈", text(a.findViewById(R.id.toolbar_title)));
        a.content.setText(" 页面打不开 ");
        // The counter counts the untrimmed text: five characters plus two spaces give 7.
        assertEquals("7", text(a.inputLength));
        a.ok.performClick();
        waitForMessage(a, "意见反馈提交成功");
        assertEquals(1, BackendServer.feedback().size());
        // Sent trimmed, with the logged-in user's id.
        assertEquals("页面打不开", BackendServer.feedback().get(0).get("content"));
        assertEquals("u1001", BackendServer.feedback().get(0).get("userId"));
        // The screen closes itself some time after the dialog; 1600 ms covers that delay.
        advance(1600);
        assertTrue(a.isFinishing());
    }

    @Test
    public void leavingWhileTheConfirmationShowsClosesItOnReturn() {
        // Built with a kept controller, so this screen can be paused, stopped and brought back.
        ActivityController<FeedbackActivity> screen = Robolectric.buildActivity(FeedbackActivity.class).setup();
        a = screen.get();
        a.content.setText("页面打不开");
        a.ok.performClick();
        waitForMessage(a, "意见反馈提交成功");
        // Stopped while the dialog shows, the screen is not finished by the delayed close.
        screen.pause().stop();
        advance(1600);
        assertFalse(a.isFinishing());
        // Back in front, the close runs after the same delay.
        screen.restart().resume();
        advance(1600);
        assertTrue(a.isFinishing());
    }

    @Test
    public void emptyFeedbackIsRefusedAndAFailedRequestShowsItsMessage() {
        // With nothing typed the request is refused locally, before any progress dialog exists.
        a.ok.performClick();
        assertEquals("请输入反馈内容", message(a));
        assertNull(a.progressDialog);

        // Spaces alone pass the local check, but the server refuses them and its message is shown.
        a.content.setText("   ");
        a.ok.performClick();
        waitForMessage(a, "反馈内容不能为空");
        assertFalse(progressShown(a));
        assertTrue(BackendServer.feedback().isEmpty());
        assertFalse(a.isFinishing());
    }
}
