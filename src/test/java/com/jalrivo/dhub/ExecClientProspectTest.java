/*
 * Robolectric tests for the two detail screens an executive opens from the home tabs:
 * ProspectsDetails shows a prospect's comments, and ClientDetails shows a client's feedback and
 * payments. Each test signs in as executive 3 and builds a serializable model extra for the
 * screen. It then waits for each list to get an adapter and compares the rows from
 * ExecHomeTest.rows with the seeded server data.
 */
package com.jalrivo.dhub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrivo.dhub.Bean.ClientModel;
import com.jalrivo.dhub.Bean.ProspectsModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A client's feedback and payments (ClientDetails), a prospect's comments (ProspectsDetails). */
public class ExecClientProspectTest extends AppTestBase {

    /**
     * Waits only for a non-null adapter, not for rows, so it also serves a prospect with no
     * comments.
     */
    ListView loaded(android.app.Activity a, int listId) {
        ListView list = a.findViewById(listId);
        assertTrue(idleUntil(() -> list.getAdapter() != null));
        return list;
    }

    @Test
    public void prospectShowsItsCommentsOrNoData() throws Exception {
        signInAs(3);
        ProspectsModel prospect = new ProspectsModel();
        prospect.setId("31");
        prospect.setShop_name("Ravi Sweets");
        prospect.setAddress("7 Temple Street");
        prospect.setMobile("9876500041");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProspectsDetails.class).putExtra("prospectobj", prospect);
        ProspectsDetails d = Robolectric.buildActivity(ProspectsDetails.class, intent).setup().get();
        assertEquals("Ravi Sweets", ((TextView) d.findViewById(R.id.shop_name)).getText().toString());
        // Dates as "dd MMM yyyy", the writer's first name in title case.
        assertEquals(List.of("Arun | 12 Nov 2026 | asked to come back after diwali", "Arun | 28 Nov 2026 | owner interested in the yearly plan"),
                ExecHomeTest.rows(loaded(d, R.id.listview)));

        // The same model object, now with id "32", is put back into the reused intent for a second
        // activity.
        prospect.setId("32");
        ProspectsDetails none = Robolectric.buildActivity(ProspectsDetails.class, intent.putExtra("prospectobj", prospect)).setup().get();
        loaded(none, R.id.listview);
        // Prospect 32 has no comments, so the screen shows this text once its list has loaded.
        assertEquals("No data found!", ((TextView) none.findViewById(R.id.list_data)).getText().toString());
    }

    @Test
    public void clientShowsItsFeedbackAndPayments() throws Exception {
        signInAs(3);
        ClientModel client = new ClientModel();
        client.setId("1");
        client.setShop_name("Sita Textiles");
        client.setAddress("12 Main Road");
        client.setMobile("9876500001");
        // The client has no alternate mobile.
        client.setAlt_mobile("");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClientDetails.class).putExtra("clientobj", client);
        ClientDetails d = Robolectric.buildActivity(ClientDetails.class, intent).setup().get();
        assertEquals(List.of("Arun | 10 Nov 2026 | happy with the offers page, wants more walk-ins"), ExecHomeTest.rows(loaded(d, R.id.feedback_list)));
        List<String> payments = ExecHomeTest.rows(loaded(d, R.id.payments_list));
        // The count is taken from the server's payments for shop 1, since seeds elsewhere may add
        // rows.
        assertEquals(server.where("payments", "shop_id", 1).size(), payments.size());
        // Payments are matched by date, amount and mode, not by position, so this test does not
        // fix their order.
        assertTrue(payments.toString(), payments.stream().anyMatch(r -> r.contains("01 Dec 2026") && r.contains("700") && r.contains("Online")));
        assertTrue(payments.toString(), payments.stream().anyMatch(r -> r.contains("05 Nov 2026") && r.contains("1500") && r.contains("Cash")));
    }
}
