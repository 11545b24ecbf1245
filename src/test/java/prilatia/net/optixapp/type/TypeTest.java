/*
 * Unit tests of generated GraphQL types. They cover enum parsing with an unknown fallback, and
 * MessageTargetInput's JSON output, equality and builder null checks.
 */
package prilatia.net.optixapp.type;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import com.apollographql.apollo.api.ScalarTypeAdapters;
import com.apollographql.apollo.api.internal.json.InputFieldJsonWriter;
import com.apollographql.apollo.api.internal.json.JsonWriter;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;

import okio.Buffer;

import org.junit.Test;

public class TypeTest {

    @Test
    public void safeValueOfMapsKnownValuesAndFallsBackToUnknown() {
        // Matching is by exact constant name, so lower case and null both give $UNKNOWN.
        assertEquals(InvoiceItemOriginType.PRODUCT_SALE, InvoiceItemOriginType.safeValueOf("PRODUCT_SALE"));
        assertEquals(InvoiceItemOriginType.$UNKNOWN, InvoiceItemOriginType.safeValueOf("product_sale"));
        assertEquals(InvoiceItemOriginType.$UNKNOWN, InvoiceItemOriginType.safeValueOf(null));
        assertEquals(PaymentCalculateMode.FIXED_ALLOWANCE, PaymentCalculateMode.safeValueOf("FIXED_ALLOWANCE"));
        // Any other name, here OTHER, falls back the same way.
        assertEquals(PaymentCalculateMode.$UNKNOWN, PaymentCalculateMode.safeValueOf("OTHER"));
        assertEquals(PaymentCalculateMode.$UNKNOWN, PaymentCalculateMode.safeValueOf(null));
    }

    @Test
    public void messageTargetWritesSetFieldsOnly() throws IOException {
        // user_id set to null is written as null, while member_id, never set on the second input,
        // is left out.
        assertEquals("{\"member_id\":[\"1\",\"2\"],\"user_id\":null}",
                write(MessageTargetInput.builder().member_id(Arrays.asList("1", "2")).user_id(null).build()));
        assertEquals("{\"user_id\":[\"7\"]}",
                write(MessageTargetInput.builder().user_id(Collections.singletonList("7")).build()));
    }

    @Test
    public void messageTargetEqualityAndBuilderChecks() {
        MessageTargetInput one = MessageTargetInput.builder().member_id(Collections.singletonList("1")).build();
        MessageTargetInput same = MessageTargetInput.builder().member_id(Collections.singletonList("1")).build();
        assertEquals(one, same);
        assertEquals(one.hashCode(), same.hashCode());
        // The same list under a different field makes an unequal input.
        assertNotEquals(one, MessageTargetInput.builder().user_id(Collections.singletonList("1")).build());
        // member_idInput refuses a null wrapper and names the field in the message.
        NullPointerException refused = assertThrows(NullPointerException.class,
                () -> MessageTargetInput.builder().member_idInput(null));
        assertEquals("member_id == null", refused.getMessage());
    }

    private static String write(MessageTargetInput input) throws IOException {
        Buffer buffer = new Buffer();
        JsonWriter jsonWriter = JsonWriter.of(buffer);
        // Needed so an explicit null field shows as null instead of being dropped.
        jsonWriter.setSerializeNulls(true);
        // The marshaller writes only the fields, so the test opens and closes the enclosing object
        // itself.
        jsonWriter.beginObject();
        input.marshaller().marshal(new InputFieldJsonWriter(jsonWriter, ScalarTypeAdapters.DEFAULT));
        jsonWriter.endObject();
        // Closed before reading so that everything written has reached the buffer.
        jsonWriter.close();
        return buffer.readUtf8();
    }
}
