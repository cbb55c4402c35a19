package com.dortatra.nc.permission;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_CONTACTS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.dortatra.nc.Dart;
import com.dortatra.nc.DeviceContacts;
import com.dortatra.nc.MainActivity;
import com.dortatra.nc.Started;
import com.dortatra.nc.utils.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {
    /**
     * The same Application whose shadow answer grants or denies permissions on.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private Dart dart;

    @Before
    public void launch() {
        Robolectric.buildActivity(MainActivity.class).setup();
        dart = new Dart();
    }

    /** The system answers the helper screen that PermissionUtil started: it asked for these, the user grants or denies them. */
    private PermissionActivity answer(boolean grant, String... permissions) {
        // Builds the screen from the intent the pending call started; the test relies on such an
        // intent being there.
        PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class, Started.next(PermissionActivity.class)).setup().get();
        // Order-sensitive check that the screen asked for exactly these permissions.
        assertArrayEquals(permissions, shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        // The grant state is set before the result is delivered, so the screen's handler sees the
        // granted or denied state.
        if (grant) shadowOf(app).grantPermissions(permissions);
        else shadowOf(app).denyPermissions(permissions);
        // The results array is all zeros, which Android reads as PERMISSION_GRANTED, so the denied
        // cases pass only if the outcome comes from the shadow's grant state and not from this
        // array.
        screen.onRequestPermissionsResult(1, permissions, new int[permissions.length]);
        Dart.settle();
        return screen;
    }

    @Test
    public void flutterPermissionIsTrueOnlyWhenGranted() {
        // A JSON array holding one permission name.
        String camera = "[\"" + CAMERA + "\"]";
        Dart.Reply refused = dart.call("hrd://system", "permission", camera);
        // Not answered yet: the value stays null until the screen is answered.
        assertNull(refused.value);
        answer(false, CAMERA);
        assertEquals(false, refused.value);
        Dart.Reply granted = dart.call("hrd://system", "permission", camera);
        assertTrue(answer(true, CAMERA).isFinishing());
        assertEquals(true, granted.value);
        // Already granted: answered at once, no screen.
        assertEquals(true, dart.call("hrd://system", "permission", camera).value);
        // Null here shows that no PermissionActivity was started for the already granted call.
        assertNull(Started.next(PermissionActivity.class));
    }

    @Test
    public void startRequestPermissionsAsksForEveryMissingOne() {
        assertEquals(false, dart.call("hrd://system", "checkPermissions", "").value);
        dart.call("hrd://system", "startRequestPermissions", "");
        // Nothing is granted yet, so the missing permissions are the whole CommonUtils.permissions
        // list, asked for in that order.
        answer(true, CommonUtils.permissions);
        assertEquals(true, dart.call("hrd://system", "checkPermissions", "").value);
    }

    @Test
    public void contactsAnswerRationaleErrorOrThePage() {
        // Three contacts with one phone each, so page 2 of size 2 holds only C:3.
        DeviceContacts.fill(new String[]{"A", "1"}, new String[]{"B", "2"}, new String[]{"C", "3"});
        String page2 = "{\"page\":\"2\",\"pageSize\":\"2\"}";
        // With the rationale flag on, a denial answers shouldShowRational, spelled as the reply
        // spells it, with no contacts.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(READ_CONTACTS, true);
        Dart.Reply reply = dart.call("hrd://system", "getAllContacts", page2);
        answer(false, READ_CONTACTS);
        assertEquals("{\"type\":\"shouldShowRational\",\"contacts\":[]}", reply.value);
        // With the flag off, the same denial answers error instead.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(READ_CONTACTS, false);
        reply = dart.call("hrd://system", "getAllContacts", page2);
        answer(false, READ_CONTACTS);
        assertEquals("{\"type\":\"error\",\"contacts\":[]}", reply.value);
        reply = dart.call("hrd://system", "getAllContacts", page2);
        answer(true, READ_CONTACTS);
        assertEquals("{\"type\":\"success\",\"contacts\":[{\"name\":\"C\",\"phone\":\"3\"}]}", reply.value);
    }
}
