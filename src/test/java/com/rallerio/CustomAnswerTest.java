/*
 * Robolectric tests of the custom question-and-answer screens reached from the Me tab. They cover
 * listing one's own sets or the empty state, adding, editing and deleting a set, browsing the
 * curated sets and adopting one, and refusing a question another set already asks. Each test
 * relies on setUp's server start and login, then seeds data either through DialogueListPresenter
 * or through the screens themselves. It reopens the screen with open and reads rows back through
 * list, which waits for the adapter's item count. Child screens are taken with Host.next from
 * whichever activity started them.
 */
package com.rallerio;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rallerio.presenter.dialogue.DialogueListPresenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomAnswerTest {

    /**
     * Set by each call to open and read by list and the tests, so views looked up after a reopen
     * belong to the fresh screen, not the earlier one.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        Host.startServer();
        Host.logIn();
        // Granting WRITE_EXTERNAL_STORAGE on the Robolectric application means any permission
        // check for it in the screens sees it as granted.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Stores a question/answer set through the app's own add presenter. */
    private void seed(String question, String answer) throws Exception {
        // A one-element array because the lambda may only capture an effectively final local; the
        // callback flips it, and the wait below holds the test until the set is stored, before any
        // screen loads.
        boolean[] done = {false};
        new DialogueListPresenter(data -> done[0] = true).addDialogue(MainApplication.getInstance().getProfile(),
                new ArrayList<>(Arrays.asList(question)), new ArrayList<>(Arrays.asList(answer)));
        Host.waitFor(() -> done[0]);
    }

    /** The custom-answer screen from the Me tab, on the given tab (ll_find or ll_my). */
    private void open(int tab) throws Exception {
        main = Host.fromMeTab(R.id.tv_self_wd);
        main.findViewById(tab).performClick();
        // The list waited on follows the tab: rcy_my_list for ll_my and rcv_list for any other id,
        // so a third tab id would wait on rcv_list.
        Host.waitFor(() -> main.findViewById(tab == R.id.ll_my ? R.id.rcy_my_list : R.id.rcv_list) != null);
    }

    /**
     * Returns only once the adapter exists and reports exactly rows items, e.g. 1 after a single
     * seed or 4 for the curated list, so the count doubles as a check that the load finished.
     */
    private RecyclerView list(int id, int rows) throws Exception {
        RecyclerView list = main.findViewById(id);
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        return list;
    }

    /**
     * The view at id must be a TextView, or the cast fails; its text is turned into a String for
     * the contains checks.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Types the text into a question or answer screen and saves it. */
    private static Activity type(Activity from, String text) throws Exception {
        // The input screen is the one that from started; the text goes straight into et_input
        // before tv_save is clicked, and the screen is returned so callers can check whether it
        // finished.
        Activity input = Host.next(from, 0);
        ((EditText) input.findViewById(R.id.et_input)).setText(text);
        input.findViewById(R.id.tv_save).performClick();
        return input;
    }

    @Test
    public void listsMyAnswersOrTheEmptyState() throws Exception {
        open(R.id.ll_my);
        // The ll_my tab is underlined and ll_find is not.
        assertTrue(Host.underlined(main.findViewById(R.id.ll_my_view)));
        assertFalse(Host.underlined(main.findViewById(R.id.ll_find_view)));
        // With nothing seeded yet, the empty-state view rl_def must turn visible once the list
        // load completes.
        Host.waitFor(() -> main.findViewById(R.id.rl_def).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_def).getVisibility());

        seed("你喜欢什么颜色", "我喜欢绿色");
        // The screen was opened before the seed, so it is opened again to load the new set.
        open(R.id.ll_my);
        View row = Host.row(list(R.id.rcy_my_list, 1), 0);
        assertTrue(text(row, R.id.tv_ques).contains("你喜欢什么颜色"));
        assertTrue(text(row, R.id.tv_answer).contains("我喜欢绿色"));
    }

    @Test
    public void addsAQuestionWithItsAnswer() throws Exception {
        open(R.id.ll_my);
        // add_answer_def is the add button on the empty state; with a set already present,
        // add_answer at the top is used instead.
        main.findViewById(R.id.add_answer_def).performClick();
        Activity editor = Host.next(main, 0);
        editor.findViewById(R.id.card_add_question).performClick();
        Host.result(editor, type(editor, "你喜欢什么颜色"));
        editor.findViewById(R.id.card_add_answer).performClick();
        Host.result(editor, type(editor, "我喜欢绿色"));
        editor.findViewById(R.id.tv_save).performClick();
        // The editor must finish before reopening, or the reopened list could load before the set
        // is stored.
        Host.waitFor(editor::isFinishing);

        open(R.id.ll_my);
        assertTrue(text(Host.row(list(R.id.rcy_my_list, 1), 0), R.id.tv_answer).contains("我喜欢绿色"));
    }

    @Test
    public void editsAnAnswer() throws Exception {
        seed("你喜欢什么颜色", "我喜欢绿色");
        open(R.id.ll_my);
        Host.row(list(R.id.rcy_my_list, 1), 0).performClick();
        Activity editor = Host.next(main, 0);
        // rcv2 is the editor's answer list; its row 0 is the seeded answer, which opens the input
        // screen prefilled for editing.
        RecyclerView answers = editor.findViewById(R.id.rcv2);
        Host.waitFor(() -> answers.getAdapter() != null);
        Host.row(answers, 0).performClick();
        Host.result(editor, type(editor, "我喜欢蓝色"));
        editor.findViewById(R.id.tv_save).performClick();
        Host.waitFor(editor::isFinishing);

        open(R.id.ll_my);
        assertTrue(text(Host.row(list(R.id.rcy_my_list, 1), 0), R.id.tv_answer).contains("我喜欢蓝色"));
    }

    @Test
    public void deletesASet() throws Exception {
        seed("你喜欢什么颜色", "我喜欢绿色");
        open(R.id.ll_my);
        Host.row(list(R.id.rcy_my_list, 1), 0).performClick();
        Activity editor = Host.next(main, 0);
        editor.findViewById(R.id.rl_delete).performClick();
        // Deleting asks for confirmation in a dialog; sure_btn confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_btn).performClick();
        Host.waitFor(editor::isFinishing);

        open(R.id.ll_my);
        Host.waitFor(() -> main.findViewById(R.id.rl_def).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_def).getVisibility());
    }

    @Test
    public void showsTheCuratedSetsAndOneInDetail() throws Exception {
        open(R.id.ll_find);
        // The curated tab shows 4 sets, the first titled 你是谁; its detail page lists 2 questions
        // and shows the add button rl_add_btn.
        RecyclerView picks = list(R.id.rcv_list, 4);
        assertTrue(text(Host.row(picks, 0), R.id.tv_title).contains("你是谁"));
        Host.row(picks, 0).performClick();
        Activity detail = Host.next(main, 0);
        RecyclerView questions = detail.findViewById(R.id.rcy_question);
        Host.waitFor(() -> questions.getAdapter() != null);
        assertEquals(2, questions.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_add_btn).getVisibility());
    }

    @Test
    public void addsACuratedSetToMine() throws Exception {
        open(R.id.ll_find);
        // tv_noadd on curated row 1 adds that set straight from the list, without opening its
        // detail.
        Host.row(list(R.id.rcv_list, 4), 1).findViewById(R.id.tv_noadd).performClick();

        open(R.id.ll_my);
        assertTrue(text(Host.row(list(R.id.rcy_my_list, 1), 0), R.id.tv_ques).contains("你几岁了"));
        main.findViewById(R.id.ll_find).performClick(); // the curated list again, each load now after the add
        // After the reload, row 1 shows tv_added, which marks a set the user already holds.
        Host.waitFor(() -> Host.row(main.findViewById(R.id.rcv_list), 1).findViewById(R.id.tv_added).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, Host.row(main.findViewById(R.id.rcv_list), 1).findViewById(R.id.tv_added).getVisibility());
    }

    @Test
    public void aQuestionAnotherSetAsksIsRefused() throws Exception {
        seed("你喜欢什么颜色", "我喜欢绿色");
        open(R.id.ll_my);
        main.findViewById(R.id.add_answer).performClick();
        Activity editor = Host.next(main, 0);
        editor.findViewById(R.id.card_add_question).performClick();
        Activity say = type(editor, "你喜欢什么颜色");
        // The question is the one the seeded set asks, so saving it raises this toast and the
        // input screen stays open.
        Host.waitFor(() -> "与其他自定义问答问题重复".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("与其他自定义问答问题重复", ShadowToast.getTextOfLatestToast());
        assertFalse(say.isFinishing());
    }
}
