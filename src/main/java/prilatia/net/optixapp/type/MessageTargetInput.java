/*
 * Holds optional lists of member and user IDs for message recipients and serializes them as a
 * GraphQL input object through the marshaller. Values are set through the Builder, whose Input
 * wrappers keep unset fields apart from fields explicitly set to null. Only set fields are
 * written, and equality and the cached hash code compare those wrappers rather than the bare
 * lists.
 */
package prilatia.net.optixapp.type;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;
import java.util.List;

/**
 * Contains the recipients of the messages.
 */
public final class MessageTargetInput implements InputType {
  /**
   * Wrapped in Input so absent and explicit null are distinct states; the getters below return the
   * bare value, which is null in both cases.
   */
  private final Input<List<String>> member_id;

  private final Input<List<String>> user_id;

  /**
   * Cached hash; it is written before the flag below, so a thread that sees the flag set also sees
   * the hash.
   */
  private transient volatile int $hashCode;

  private transient volatile boolean $hashCodeMemoized;

  MessageTargetInput(Input<List<String>> member_id, Input<List<String>> user_id) {
    this.member_id = member_id;
    this.user_id = user_id;
  }

  public List<String> member_id() {
    return this.member_id.value;
  }

  public List<String> user_id() {
    return this.user_id.value;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        if (MessageTargetInput.this.member_id.defined) {
          // A defined field whose value is null is written as an explicit null list rather than
          // skipped; absent fields never reach the writer.
          writer.writeList("member_id", MessageTargetInput.this.member_id.value != null ? new InputFieldWriter.ListWriter() {
            @Override
            public void write(InputFieldWriter.ListItemWriter listItemWriter) throws IOException {
              for (String $item : MessageTargetInput.this.member_id.value) {
                // Each ID string is written as the ID custom scalar, keeping the list's order in
                // the output.
                listItemWriter.writeCustom(CustomType.ID, $item);
              }
            }
          } : null);
        }
        if (MessageTargetInput.this.user_id.defined) {
          writer.writeList("user_id", MessageTargetInput.this.user_id.value != null ? new InputFieldWriter.ListWriter() {
            @Override
            public void write(InputFieldWriter.ListItemWriter listItemWriter) throws IOException {
              for (String $item : MessageTargetInput.this.user_id.value) {
                listItemWriter.writeCustom(CustomType.ID, $item);
              }
            }
          } : null);
        }
      }
    };
  }

  @Override
  public int hashCode() {
    // Concurrent first calls may each compute the hash, but they store the same value, since it
    // depends only on the final fields.
    if (!$hashCodeMemoized) {
      int h = 1;
      h *= 1000003;
      h ^= member_id.hashCode();
      h *= 1000003;
      h ^= user_id.hashCode();
      $hashCode = h;
      $hashCodeMemoized = true;
    }
    return $hashCode;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof MessageTargetInput) {
      MessageTargetInput that = (MessageTargetInput) o;
      return this.member_id.equals(that.member_id)
       && this.user_id.equals(that.user_id);
    }
    return false;
  }

  public static final class Builder {
    /**
     * Both fields start absent, so build() with no setters gives an input that marshals no fields.
     */
    private Input<List<String>> member_id = Input.absent();

    private Input<List<String>> user_id = Input.absent();

    Builder() {
    }

    /**
     * Member IDs of the recipients
     */
    public Builder member_id(List<String> member_id) {
      // Input.fromNullable marks the field defined even for a null list, which then serializes as
      // an explicit null.
      this.member_id = Input.fromNullable(member_id);
      return this;
    }

    /**
     * User IDs of the recipients
     */
    public Builder user_id(List<String> user_id) {
      this.user_id = Input.fromNullable(user_id);
      return this;
    }

    /**
     * Sets the {@link Input} for member_id to the exact value specified. <b>NOTE</b>: Users will not typically need to call this method, setting values via {@link #member_id(List)} should be used.
     */
    public Builder member_idInput(Input<List<String>> member_id) {
      // Rejects a null wrapper; Input.absent() is the way to leave the field unset.
      this.member_id = Utils.checkNotNull(member_id, "member_id == null");
      return this;
    }

    /**
     * Sets the {@link Input} for user_id to the exact value specified. <b>NOTE</b>: Users will not typically need to call this method, setting values via {@link #user_id(List)} should be used.
     */
    public Builder user_idInput(Input<List<String>> user_id) {
      this.user_id = Utils.checkNotNull(user_id, "user_id == null");
      return this;
    }

    public MessageTargetInput build() {
      return new MessageTargetInput(member_id, user_id);
    }
  }
}
