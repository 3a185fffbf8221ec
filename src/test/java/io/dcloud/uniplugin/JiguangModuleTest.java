/*
 * The proxy's onCreate runs first, then three getRegistrationID calls check the answer's code, its
 * id and that it repeats.
 */
package io.dcloud.uniplugin;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.uniplugin.example.Page;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Job 13: the app start initialises push, and page JS reads the registration id. */
@RunWith(RobolectricTestRunner.class)
public class JiguangModuleTest {

    @Test
    public void registrationIdAfterAppStart() {
        // Runs first, so any push setup done at app start comes before the module's calls.
        new Jiguang_AppProxy().onCreate(RuntimeEnvironment.getApplication());
        JiguangModule jiguang = new Page((name, params) -> { }).load(new JiguangModule());
        List<Object> answers = new ArrayList<>();
        jiguang.getRegistrationID(new JSONObject(), answers::add);
        // A null callback must neither throw nor add an answer, which is why three calls give two
        // answers.
        jiguang.getRegistrationID(new JSONObject(), null);
        jiguang.getRegistrationID(new JSONObject(), answers::add);

        assertEquals(2, answers.size());
        JSONObject answer = (JSONObject) answers.get(0);
        assertEquals("success", answer.getString("code"));
        assertFalse(answer.getString("registrationId").isEmpty());
        // Two calls give equal answers, so the id stays fixed within the run.
        assertEquals(answer, answers.get(1));
    }
}
