/*
 * Regenerates the ORMLite table config from the classes array in EVGDatabaseConfigUtil and
 * compares it to the shipped raw file. Both texts have their generation timestamp lines removed
 * first, so only the table definitions are compared.
 */
package eu.torvatia.evg;

import static org.junit.Assert.assertEquals;

import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import eu.torvatia.evg.data.EVGDatabaseConfigUtil;

/** The shipped ormlite_config.txt must be what the config tool writes for the table classes. */
public class OrmLiteConfigTest {

    private static String withoutComments(String config) {
        // (?m) makes ^ match at every line start and \R matches any line break, so each whole "#
        // generated on" line is dropped, because its timestamp differs on every run.
        return config.replaceAll("(?m)^# generated on .*\\R", "");
    }

    @Test
    public void shippedConfigMatchesTheTableClasses() throws Exception {
        // classes is a private static field, hence setAccessible and get(null).
        java.lang.reflect.Field tables = EVGDatabaseConfigUtil.class.getDeclaredField("classes");
        tables.setAccessible(true);
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        OrmLiteConfigUtil.writeConfigFile(written, (Class<?>[]) tables.get(null));
        // The path is relative, so the test must run with the module root as its working
        // directory.
        String shipped = new String(Files.readAllBytes(Paths.get("src/main/res/raw/ormlite_config.txt")), StandardCharsets.UTF_8);
        assertEquals(withoutComments(written.toString("UTF-8")), withoutComments(shipped));
    }
}
