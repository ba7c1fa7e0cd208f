/*
 * Encodes one int32 field and parses the same bytes as ProtoBuf.Package twice, first with
 * MetadataExtensions registered and then without, so packageVersion's value shows only in the
 * first parse.
 */
package vmtp;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf;
import kotlin.reflect.jvm.internal.impl.protobuf.CodedOutputStream;
import kotlin.reflect.jvm.internal.impl.protobuf.ExtensionRegistryLite;

import org.junit.Test;

public class MetadataExtensionsTest {

    @Test
    public void extensionsAreReadOnlyWhenRegistered() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The field needs three bytes: two for the tag, since 151 << 3 = 1208 is above 127, and
        // one for the 7. That fits in the 16-byte buffer, so nothing reaches bytes until the flush
        // below.
        CodedOutputStream out = CodedOutputStream.newInstance(bytes, 16);
        out.writeInt32(151, 7);
        out.flush();

        ExtensionRegistryLite registry = ExtensionRegistryLite.newInstance();
        MetadataExtensions.registerAllExtensions(registry);
        // Gives 7 only if packageVersion is registered as field 151 of Package.
        assertEquals(Integer.valueOf(7), ProtoBuf.Package.parseFrom(new ByteArrayInputStream(bytes.toByteArray()), registry)
                .getExtension(MetadataExtensions.packageVersion));
        // With an empty registry the field is not read as the extension, so getExtension returns
        // the int32 default, 0.
        assertEquals(Integer.valueOf(0), ProtoBuf.Package.parseFrom(new ByteArrayInputStream(bytes.toByteArray()),
                ExtensionRegistryLite.newInstance()).getExtension(MetadataExtensions.packageVersion));
    }
}
