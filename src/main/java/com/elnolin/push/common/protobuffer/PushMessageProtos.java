package com.elnolin.push.common.protobuffer;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.Descriptors.FileDescriptor;
import com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.GeneratedMessage.FieldAccessorTable;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilder;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.UnmodifiableLazyStringList;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Outer holder class with no instance state. It only groups the nested message types with the
 * shared descriptor statics declared near the end. Those statics are assigned by the static block
 * at the bottom, which runs on first use of the class, before any nested getDescriptor call can
 * return.
 */
public final class PushMessageProtos {
    /**
     * A private constructor means nothing outside can create an instance; every member that
     * matters is static or a nested type.
     */
    private PushMessageProtos() {
    }

    /**
     * Returns the file-level descriptor that the assigner in the static block stored. Because
     * calling this static method initializes the class first, callers never see the field before
     * that block has run.
     */
    public static FileDescriptor getDescriptor() {
        return descriptor;
    }

    /**
     * The body is empty, so the given registry is returned to the caller exactly as it was passed
     * in; there is nothing for it to add.
     */
    public static void registerAllExtensions(ExtensionRegistry registry) {
    }

    /**
     * Read-only view shared by MessageItem and MessageItem.Builder, so code that only reads can
     * accept either form. Each has* method reports the presence bit for that field, while the
     * getters return the field default (0 or an empty ByteString) when the bit is clear.
     */
    public interface MessageItemOrBuilder extends MessageOrBuilder {
        boolean hasType();

        int getType();

        boolean hasIsCompressed();

        int getIsCompressed();

        boolean hasData();

        ByteString getData();
    }

    /**
     * Immutable MessageItem with three fields: type (field 1), isCompressed (field 2) and data
     * (field 3). Per isInitialized, type and isCompressed must both be present for the message to
     * count as complete, while data may be absent. Instances come only from the parser
     * constructor, from Builder.buildPartial, or from the shared default instance.
     */
    public static final class MessageItem extends GeneratedMessage
            implements MessageItemOrBuilder {
        /**
         * Shared empty instance. Every presence bit is zero and every field holds its default.
         * Builder.mergeFrom compares against it by identity to skip work, and it is returned by
         * getDefaultInstance and getDefaultInstanceForType.
         */
        private static final MessageItem defaultInstance;

        static {
            // The boolean constructor skips both parsing and builder copying. It leaves data_
            // null, so the initFields call on the next line is needed to give the fields their
            // defaults before anyone reads them.
            defaultInstance = new MessageItem(true);
            defaultInstance.initFields();
        }

        /**
         * Holds every tag the parser did not recognise, with its raw value. writeTo and
         * getSerializedSize append it after the known fields, so unknown data survives a
         * parse-then-write round trip.
         */
        private final UnknownFieldSet unknownFields;
        /**
         * Cache for isInitialized: -1 means not yet computed, 0 means a required field is missing,
         * 1 means complete. Caching is correct because the message never changes after
         * construction.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * Cache for getSerializedSize, where -1 means not yet computed. Once set it is reused by
         * every later size query and by writeTo.
         */
        private int memoizedSerializedSize = -1;

        /**
         * Used by Builder.buildPartial. It copies only the builder's unknown fields here;
         * buildPartial then assigns each field value and the presence mask directly on the new
         * object.
         */
        private MessageItem(GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        /**
         * Only used to create the default instance. It sets an empty unknown-field set and nothing
         * else, leaving field initialisation to initFields.
         */
        private MessageItem(boolean noInit) {
            this.unknownFields = UnknownFieldSet.getDefaultInstance();
        }

        public static MessageItem getDefaultInstance() {
            return defaultInstance;
        }

        public MessageItem getDefaultInstanceForType() {
            return defaultInstance;
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        public static final Descriptor getDescriptor() {
            return PushMessageProtos.internal_static_com_elnolin_push_common_protobuffer_MessageItem_descriptor;
        }

        /**
         * Entry point for every parseFrom and parseDelimitedFrom overload below. parsePartialFrom
         * runs the stream constructor, which does not check required fields. The non-partial parse
         * methods inherited from AbstractParser then reject a result that lacks type or
         * isCompressed by throwing InvalidProtocolBufferException.
         */
        public static Parser<MessageItem> PARSER = new AbstractParser<MessageItem>() {
            public MessageItem parsePartialFrom(CodedInputStream input,
                                                ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new MessageItem(input, extensionRegistry);
            }
        };

        /**
         * Treats the whole ByteString as one encoded MessageItem. It throws
         * InvalidProtocolBufferException on malformed bytes or when type or isCompressed is
         * missing.
         */
        public static MessageItem parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static MessageItem parseFrom(ByteString data,
                                            ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * Same as the ByteString form, but reads from a byte array. An empty array parses to a
         * message with no fields set, which then fails the required-field check.
         */
        public static MessageItem parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static MessageItem parseFrom(byte[] data,
                                            ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * Reads the InputStream until it ends, so the stream must contain exactly one message and
         * nothing after it.
         */
        public static MessageItem parseFrom(InputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static MessageItem parseFrom(InputStream input,
                                            ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix and then exactly that many bytes, which lets several
         * messages share one stream. By the AbstractParser contract it returns null when the
         * stream is already at its end before the prefix.
         */
        public static MessageItem parseDelimitedFrom(InputStream input)
                throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static MessageItem parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        /**
         * Reads from an existing CodedInputStream until tag 0 (end of input) or an end-group tag.
         * Any limit on how far it reads must already be set on the stream by the caller.
         */
        public static MessageItem parseFrom(CodedInputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static MessageItem parseFrom(CodedInputStream input,
                                            ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Parses one MessageItem field by field. Each tag is (fieldNumber << 3) | wireType, so
         * field 1 as a varint gives 8, field 2 as a varint gives 16, and field 3 as
         * length-delimited bytes gives 3 << 3 | 2 = 26. Fields may arrive in any order, and a
         * repeated tag simply overwrites the earlier value, so the last one wins.
         */
        private MessageItem(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Starts from the default values so that a field absent from the input reads as 0 or
            // an empty ByteString instead of null.
            initFields();
            UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    // readTag returns 0 once the input is exhausted, and that is the normal way
                    // this loop ends.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Any tag not matched below is stored in the unknown-field builder.
                        // parseUnknownField returns false only for an end-group tag, which also
                        // ends the loop.
                        default: {
                            if (!parseUnknownField(input, unknownFields,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 8: {
                            // The presence bit is set before the value is read. If the read
                            // throws, the partial message attached to the exception reports the
                            // field as present with its default value.
                            bitField0_ |= 0x00000001;
                            // readUInt32 returns the raw 32 bits as a Java int, so a wire value of
                            // 4294967295 is stored and later returned as -1.
                            type_ = input.readUInt32();
                            break;
                        }
                        case 16: {
                            bitField0_ |= 0x00000002;
                            isCompressed_ = input.readUInt32();
                            break;
                        }
                        case 26: {
                            bitField0_ |= 0x00000004;
                            // readBytes copies the length-delimited payload into a ByteString. A
                            // zero-length payload still sets bit 0x4, so hasData becomes true with
                            // an empty value.
                            data_ = input.readBytes();
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches the half-built message to the exception, so Builder.mergeFrom can still
                // merge what was read before the failure.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Any other I/O failure is rewrapped as InvalidProtocolBufferException, keeping
                // the unfinished message, so callers deal with only one exception type.
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Running in finally means the final unknownFields field is assigned even when
                // parsing fails, so the partial message attached to the exception is still usable.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        /**
         * Used by reflective field access in the base class. ensureFieldAccessorsInitialized fills
         * the shared table on first use, after which the same table is returned.
         */
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return PushMessageProtos.internal_static_com_elnolin_push_common_protobuffer_MessageItem_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            MessageItem.class, Builder.class);
        }

        public Parser<MessageItem> getParserForType() {
            return PARSER;
        }

        /**
         * Presence mask: 0x1 means type was set, 0x2 means isCompressed was set, 0x4 means data
         * was set.
         */
        private int bitField0_;

        // required uint32 type = 1;
        public static final int TYPE_FIELD_NUMBER = 1;
        private int type_;

        /**
         * Lets callers tell an explicit 0 from an absent field, which getType alone cannot do.
         */
        public boolean hasType() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * Returns 0 when the field is absent, because initFields left type_ at 0.
         */
        public int getType() {
            return type_;
        }

        // required uint32 isCompressed = 2;
        public static final int ISCOMPRESSED_FIELD_NUMBER = 2;
        private int isCompressed_;

        /**
         * Checks bit 0x2 only. An explicit isCompressed of 0 still reports true here.
         */
        public boolean hasIsCompressed() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        public int getIsCompressed() {
            return isCompressed_;
        }

        // optional bytes data = 3;
        public static final int DATA_FIELD_NUMBER = 3;
        private ByteString data_;

        public boolean hasData() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        /**
         * Returns ByteString.EMPTY when absent, never null, since initFields and the builder both
         * start data_ at EMPTY.
         */
        public ByteString getData() {
            return data_;
        }

        /**
         * Sets the defaults that both the default instance and the parser rely on before any field
         * is read.
         */
        private void initFields() {
            type_ = 0;
            isCompressed_ = 0;
            data_ = ByteString.EMPTY;
        }

        /**
         * Required-field check used by build() and by the non-partial parse methods. Example: a
         * message with only type set finds hasIsCompressed false, caches 0 and returns false, and
         * every later call returns the cached false without rechecking.
         */
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) return isInitialized == 1;

            if (!hasType()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasIsCompressed()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes only present fields, in field-number order 1, 2, 3, then the unknown fields. The
         * getSerializedSize call first fills the size cache, which the stream may need when this
         * message is nested as a length-delimited field.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeUInt32(1, type_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeUInt32(2, isCompressed_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeBytes(3, data_);
            }
            getUnknownFields().writeTo(output);
        }

        /**
         * Adds the encoded size of each present field and caches the total. Example: type 5 takes
         * 1 tag byte plus 1 value byte = 2, isCompressed 0 also takes 2, and data of 3 bytes takes
         * 1 tag byte + 1 length byte + 3 = 5, for a total of 9 when there are no unknown fields.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // computeUInt32Size treats the int as unsigned, so a stored -1 counts as the
                // 5-byte varint for 4294967295, plus 1 tag byte.
                size += CodedOutputStream.computeUInt32Size(1, type_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream.computeUInt32Size(2, isCompressed_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream.computeBytesSize(3, data_);
            }
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        private static final long serialVersionUID = 0L;

        /**
         * Hands Java serialization over to the base class's replacement object, so the object
         * stream carries the message in its encoded form.
         */
        protected Object writeReplace()
                throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Returns a builder with every field unset and every presence bit clear.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Builder preloaded with the prototype's present fields and unknown fields. Fields the
         * prototype never set stay unset in the builder.
         */
        public static Builder newBuilder(MessageItem prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        /**
         * Returns a new builder that starts from this message's content; changes to it never alter
         * this immutable instance.
         */
        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Used by the base class when this type is edited as a child of another builder. The
         * parent link lets edits mark the enclosing builder as changed.
         */
        @Override
        protected Builder newBuilderForType(
                BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        /**
         * Mutable counterpart of MessageItem. It uses the same three presence bits as the message,
         * because MessageItem has no repeated fields needing extra bookkeeping bits.
         */
        public static final class Builder extends
                GeneratedMessage.Builder<Builder>
                implements MessageItemOrBuilder {
            public static final Descriptor getDescriptor() {
                return PushMessageProtos.internal_static_com_elnolin_push_common_protobuffer_MessageItem_descriptor;
            }

            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return PushMessageProtos.internal_static_com_elnolin_push_common_protobuffer_MessageItem_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                MessageItem.class, Builder.class);
            }

            // Construct using com.elnolin.push.common.protobuffer.PushMessageProtos.MessageItem.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessage.alwaysUseFieldBuilders) {
                }
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * Returns every field to its default and clears its presence bit. super.clear() also
             * drops any unknown fields held by the builder.
             */
            public Builder clear() {
                super.clear();
                type_ = 0;
                bitField0_ = (bitField0_ & ~0x00000001);
                isCompressed_ = 0;
                bitField0_ = (bitField0_ & ~0x00000002);
                data_ = ByteString.EMPTY;
                bitField0_ = (bitField0_ & ~0x00000004);
                return this;
            }

            /**
             * Copies through buildPartial, so the clone and this builder no longer share any
             * mutable state, and a clone taken with required fields missing does not throw.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public Descriptor getDescriptorForType() {
                return PushMessageProtos.internal_static_com_elnolin_push_common_protobuffer_MessageItem_descriptor;
            }

            public MessageItem getDefaultInstanceForType() {
                return MessageItem.getDefaultInstance();
            }

            /**
             * Same as buildPartial, but throws an uninitialized-message exception when type or
             * isCompressed was never set. Use buildPartial to obtain an incomplete message on
             * purpose.
             */
            public MessageItem build() {
                MessageItem result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies every value whether or not it was set, but copies the presence bits only
             * where set. An unset field therefore reaches the message with its default value and
             * its has* method returning false.
             */
            public MessageItem buildPartial() {
                MessageItem result = new MessageItem(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.type_ = type_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.isCompressed_ = isCompressed_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.data_ = data_;
                result.bitField0_ = to_bitField0_;
                // Tells the base builder that a message was produced from its current state, so
                // that a later change through onChanged notifies a parent builder again.
                onBuilt();
                return result;
            }

            /**
             * Merges field by field when the argument really is a MessageItem; otherwise it falls
             * back to the base class's descriptor-driven merge.
             */
            public Builder mergeFrom(Message other) {
                if (other instanceof MessageItem) {
                    return mergeFrom((MessageItem) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Copies only the fields that other reports as present, overwriting this builder's
             * values, and appends other's unknown fields. Example: a builder with type=1, merged
             * with a message that has only isCompressed=0 set, ends with type=1 and
             * isCompressed=0, both present.
             */
            public Builder mergeFrom(MessageItem other) {
                // An identity check against the shared default instance skips a merge that could
                // not change anything.
                if (other == MessageItem.getDefaultInstance()) return this;
                if (other.hasType()) {
                    setType(other.getType());
                }
                if (other.hasIsCompressed()) {
                    setIsCompressed(other.getIsCompressed());
                }
                if (other.hasData()) {
                    setData(other.getData());
                }
                this.mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            /**
             * The same required-field rule as the message, but not cached, because a builder's
             * state keeps changing.
             */
            public final boolean isInitialized() {
                if (!hasType()) {

                    return false;
                }
                if (!hasIsCompressed()) {

                    return false;
                }
                return true;
            }

            /**
             * Parses a message from the stream and merges it in. On a parse error, the partial
             * message from the exception is still merged in the finally block before the exception
             * propagates, so the builder may hold part of the input afterwards.
             */
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                MessageItem parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (MessageItem) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * The builder's own presence mask, with the same bit layout as the message: 0x1 type,
             * 0x2 isCompressed, 0x4 data.
             */
            private int bitField0_;

            // required uint32 type = 1;
            private int type_;

            public boolean hasType() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            public int getType() {
                return type_;
            }

            /**
             * Stores the int as given. A negative Java int is written on the wire as the matching
             * large unsigned value, so -1 travels as 4294967295.
             */
            public Builder setType(int value) {
                bitField0_ |= 0x00000001;
                type_ = value;
                onChanged();
                return this;
            }

            /**
             * Clears both the bit and the value, so hasType returns false and getType returns 0
             * afterwards.
             */
            public Builder clearType() {
                bitField0_ = (bitField0_ & ~0x00000001);
                type_ = 0;
                onChanged();
                return this;
            }

            // required uint32 isCompressed = 2;
            private int isCompressed_;

            public boolean hasIsCompressed() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            public int getIsCompressed() {
                return isCompressed_;
            }

            public Builder setIsCompressed(int value) {
                bitField0_ |= 0x00000002;
                isCompressed_ = value;
                onChanged();
                return this;
            }

            public Builder clearIsCompressed() {
                bitField0_ = (bitField0_ & ~0x00000002);
                isCompressed_ = 0;
                onChanged();
                return this;
            }

            // optional bytes data = 3;
            private ByteString data_ = ByteString.EMPTY;

            public boolean hasData() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            public ByteString getData() {
                return data_;
            }

            /**
             * Rejects null up front, so data_ is never null and writeTo can always encode it.
             */
            public Builder setData(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000004;
                data_ = value;
                onChanged();
                return this;
            }

            /**
             * Restores the default by reading it from the default instance, which holds
             * ByteString.EMPTY.
             */
            public Builder clearData() {
                bitField0_ = (bitField0_ & ~0x00000004);
                data_ = getDefaultInstance().getData();
                onChanged();
                return this;
            }
        }
    }

    /**
     * Read-only view shared by PushMessage and PushMessage.Builder. Its string fields come in
     * pairs: a String getter and a Bytes getter returning the same value as UTF-8. The two
     * repeated fields, msgs and notifyUid, have count and index accessors instead of has* methods.
     */
    public interface PushMessageOrBuilder extends MessageOrBuilder {
        boolean hasProductID();

        int getProductID();

        boolean hasDevID();

        String getDevID();

        ByteString getDevIDBytes();

        boolean hasUserID();

        String getUserID();

        ByteString getUserIDBytes();

        boolean hasID();

        long getID();

        List<MessageItem>
        getMsgsList();

        MessageItem getMsgs(int index);

        int getMsgsCount();

        List<? extends MessageItemOrBuilder>
        getMsgsOrBuilderList();

        MessageItemOrBuilder getMsgsOrBuilder(
                int index);

        boolean hasTimeStamp();

        long getTimeStamp();

        boolean hasPrompt();

        int getPrompt();

        boolean hasTitle();

        String getTitle();

        ByteString getTitleBytes();

        boolean hasContent();

        String getContent();

        ByteString getContentBytes();

        boolean hasMyUserID();

        String getMyUserID();

        ByteString getMyUserIDBytes();

        boolean hasSendTAG();

        int getSendTAG();

        boolean hasCenterServerID();

        String getCenterServerID();

        ByteString getCenterServerIDBytes();

        boolean hasDict();

        String getDict();

        ByteString getDictBytes();

        boolean hasClientID();

        String getClientID();

        ByteString getClientIDBytes();

        boolean hasOp();

        int getOp();

        boolean hasGroupID();

        String getGroupID();

        ByteString getGroupIDBytes();

        boolean hasMyUserName();

        String getMyUserName();

        ByteString getMyUserNameBytes();

        boolean hasMyUserIcon();

        String getMyUserIcon();

        ByteString getMyUserIconBytes();

        List<String> getNotifyUidList();

        int getNotifyUidCount();

        String getNotifyUid(int index);

        ByteString getNotifyUidBytes(int index);

        boolean hasAttachDict();

        String getAttachDict();

        ByteString getAttachDictBytes();
    }

    /**
     * Immutable PushMessage. None of its twenty fields is checked as required, so whether it
     * counts as complete depends only on the MessageItem entries in msgs. Its string fields store
     * either a String or a ByteString and convert between the two lazily, caching the result in
     * place.
     */
    public static final class PushMessage extends GeneratedMessage
            implements PushMessageOrBuilder {
        /**
         * Shared empty instance that the static block fills with defaults through initFields; it
         * serves as the identity shortcut in Builder.mergeFrom.
         */
        private static final PushMessage defaultInstance;

        static {
            defaultInstance = new PushMessage(true);
            defaultInstance.initFields();
        }

        /**
         * Unrecognised tags and their values, kept for writeTo and getSerializedSize so they
         * survive a round trip through this class.
         */
        private final UnknownFieldSet unknownFields;
        /**
         * Cached result of isInitialized: -1 not yet computed, 0 false, 1 true.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * Cached encoded size, where -1 means not yet computed. It stays valid because the fields
         * no longer change after construction, apart from the String/ByteString caching, which
         * does not alter the encoded bytes.
         */
        private int memoizedSerializedSize = -1;

        private PushMessage(GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        private PushMessage(boolean noInit) {
            this.unknownFields = UnknownFieldSet.getDefaultInstance();
        }

        public static PushMessage getDefaultInstance() {
            return defaultInstance;
        }

        public PushMessage getDefaultInstanceForType() {
            return defaultInstance;
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        public static final Descriptor getDescriptor() {
            return PushMessageProtos.internal_static_com_elnolin_push_common_protobuffer_PushMessage_descriptor;
        }

        /**
         * All static parse methods of PushMessage route through this parser. Nested MessageItem
         * entries are parsed partially, so a missing required field inside one of them is only
         * caught by the top-level isInitialized check that the non-partial parse methods run.
         */
        public static Parser<PushMessage> PARSER =
                new AbstractParser<PushMessage>() {
                    public PushMessage parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new PushMessage(input, extensionRegistry);
                    }
                };

        public static PushMessage parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static PushMessage parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static PushMessage parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static PushMessage parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static PushMessage parseFrom(InputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static PushMessage parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Reads a varint length and then one PushMessage of exactly that length, which allows
         * several messages to be framed one after another on a stream.
         */
        public static PushMessage parseDelimitedFrom(InputStream input)
                throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static PushMessage parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static PushMessage parseFrom(CodedInputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static PushMessage parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Parses every field of PushMessage. Tags follow (field << 3) | wireType: msgs is 5 << 3 |
         * 2 = 42, timeStamp is 6 << 3 | 0 = 48, and from field 16 on the tag no longer fits in 7
         * bits, so groupID is 130 and takes two bytes on the wire. Repeated fields have no
         * presence bit in the message, so timeStamp takes bit 0x10 right after ID's 0x8.
         */
        private PushMessage(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            initFields();
            // Local flags recording which repeated lists this parse has already given a fresh
            // ArrayList: 0x10 for msgs and 0x40000 for notifyUid. They never reach bitField0_.
            int mutable_bitField0_ = 0;
            UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            if (!parseUnknownField(input, unknownFields,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 8: {
                            bitField0_ |= 0x00000001;
                            productID_ = input.readUInt32();
                            break;
                        }
                        case 18: {
                            bitField0_ |= 0x00000002;
                            // Keeps the raw bytes in the Object field without decoding them.
                            // getDevID decodes them to a String only when first asked.
                            devID_ = input.readBytes();
                            break;
                        }
                        case 26: {
                            bitField0_ |= 0x00000004;
                            userID_ = input.readBytes();
                            break;
                        }
                        case 32: {
                            bitField0_ |= 0x00000008;
                            // readUInt64 returns the raw 64 bits, so unsigned values at or above
                            // 2^63 read as negative longs.
                            iD_ = input.readUInt64();
                            break;
                        }
                        case 42: {
                            // On the first msgs entry, the shared immutable empty list from
                            // initFields is replaced by a private ArrayList; later entries are
                            // appended to that same list, keeping wire order.
                            if (!((mutable_bitField0_ & 0x00000010) == 0x00000010)) {
                                msgs_ = new ArrayList<MessageItem>();
                                mutable_bitField0_ |= 0x00000010;
                            }
                            // readMessage reads a length prefix and parses exactly that many bytes
                            // with MessageItem.PARSER, so a malformed nested item aborts the whole
                            // parse.
                            msgs_.add(input.readMessage(MessageItem.PARSER, extensionRegistry));
                            break;
                        }
                        case 48: {
                            bitField0_ |= 0x00000010;
                            timeStamp_ = input.readUInt64();
                            break;
                        }
                        case 56: {
                            bitField0_ |= 0x00000020;
                            prompt_ = input.readUInt32();
                            break;
                        }
                        case 66: {
                            bitField0_ |= 0x00000040;
                            title_ = input.readBytes();
                            break;
                        }
                        case 74: {
                            bitField0_ |= 0x00000080;
                            content_ = input.readBytes();
                            break;
                        }
                        case 82: {
                            bitField0_ |= 0x00000100;
                            myUserID_ = input.readBytes();
                            break;
                        }
                        case 88: {
                            bitField0_ |= 0x00000200;
                            sendTAG_ = input.readUInt32();
                            break;
                        }
                        case 98: {
                            bitField0_ |= 0x00000400;
                            centerServerID_ = input.readBytes();
                            break;
                        }
                        case 106: {
                            bitField0_ |= 0x00000800;
                            dict_ = input.readBytes();
                            break;
                        }
                        case 114: {
                            bitField0_ |= 0x00001000;
                            clientID_ = input.readBytes();
                            break;
                        }
                        case 120: {
                            bitField0_ |= 0x00002000;
                            op_ = input.readUInt32();
                            break;
                        }
                        case 130: {
                            bitField0_ |= 0x00004000;
                            groupID_ = input.readBytes();
                            break;
                        }
                        case 138: {
                            bitField0_ |= 0x00008000;
                            myUserName_ = input.readBytes();
                            break;
                        }
                        case 146: {
                            bitField0_ |= 0x00010000;
                            myUserIcon_ = input.readBytes();
                            break;
                        }
                        case 154: {
                            // On the first notifyUid entry, the shared EMPTY list is swapped for a
                            // private LazyStringArrayList that stores each entry as bytes and
                            // decodes it when read.
                            if (!((mutable_bitField0_ & 0x00040000) == 0x00040000)) {
                                notifyUid_ = new LazyStringArrayList();
                                mutable_bitField0_ |= 0x00040000;
                            }
                            // Each occurrence of tag 154 adds one element, so duplicates are kept
                            // and the order follows the input.
                            notifyUid_.add(input.readBytes());
                            break;
                        }
                        case 162: {
                            bitField0_ |= 0x00020000;
                            attachDict_ = input.readBytes();
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Wraps msgs_ as unmodifiable in finally, so the list returned by getMsgsList is
                // read-only even when the message is only a partial result attached to an
                // exception.
                if (((mutable_bitField0_ & 0x00000010) == 0x00000010)) {
                    msgs_ = Collections.unmodifiableList(msgs_);
                }
                if (((mutable_bitField0_ & 0x00040000) == 0x00040000)) {
                    // Does the same for notifyUid_, so later calls to the list's add or set fail
                    // instead of changing an immutable message.
                    notifyUid_ = new UnmodifiableLazyStringList(notifyUid_);
                }
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return PushMessageProtos.internal_static_com_elnolin_push_common_protobuffer_PushMessage_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            PushMessage.class, Builder.class);
        }

        public Parser<PushMessage> getParserForType() {
            return PARSER;
        }

        /**
         * Message presence mask, with one bit per optional field in field order: 0x1 productID,
         * 0x2 devID, 0x4 userID, 0x8 ID, 0x10 timeStamp, and so on up to 0x20000 for attachDict.
         * Repeated fields msgs and notifyUid get no bit.
         */
        private int bitField0_;
        // optional uint32 productID = 1;
        public static final int PRODUCTID_FIELD_NUMBER = 1;
        private int productID_;

        public boolean hasProductID() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public int getProductID() {
            return productID_;
        }

        // optional string devID = 2;
        public static final int DEVID_FIELD_NUMBER = 2;
        /**
         * Holds either a String or a ByteString. The parser stores bytes, while getDevID and
         * getDevIDBytes swap in whichever form they were last asked for.
         */
        private Object devID_;

        public boolean hasDevID() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * Decodes the stored bytes as UTF-8 and keeps the String in place only when the bytes were
         * valid UTF-8. For invalid input the bytes stay stored, so getDevIDBytes still returns
         * them unchanged and each getDevID call decodes them again.
         */
        public String getDevID() {
            Object ref = devID_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    devID_ = s;
                }
                return s;
            }
        }

        /**
         * Encodes a stored String as UTF-8 and caches the ByteString in its place, so writeTo and
         * getSerializedSize do not re-encode on every call.
         */
        public ByteString getDevIDBytes() {
            Object ref = devID_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                devID_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        // optional string userID = 3;
        public static final int USERID_FIELD_NUMBER = 3;
        private Object userID_;

        public boolean hasUserID() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        /**
         * Decodes and caches in the same way as getDevID, using bit 0x4 to report presence.
         */
        public String getUserID() {
            Object ref = userID_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    userID_ = s;
                }
                return s;
            }
        }

        public ByteString getUserIDBytes() {
            Object ref = userID_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                userID_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        // optional uint64 ID = 4;
        public static final int ID_FIELD_NUMBER = 4;
        private long iD_;

        public boolean hasID() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        /**
         * Returns 0 when ID is absent. The value holds the unsigned 64-bit wire value as a signed
         * long.
         */
        public long getID() {
            return iD_;
        }

        // repeated .com.elnolin.push.common.protobuffer.MessageItem msgs = 5;
        public static final int MSGS_FIELD_NUMBER = 5;
        /**
         * Either the shared empty list from initFields or the unmodifiable list built by the
         * parser or the builder. The getters below hand it out directly because it cannot be
         * changed through them.
         */
        private List<MessageItem> msgs_;

        /**
         * Returns the stored list itself, which is read-only, so callers can iterate it but not
         * add to it.
         */
        public List<MessageItem> getMsgsList() {
            return msgs_;
        }

        public List<? extends MessageItemOrBuilder>
        getMsgsOrBuilderList() {
            return msgs_;
        }

        /**
         * Returns 0 for a message without items, since msgs_ is never null once initFields or
         * buildPartial has run.
         */
        public int getMsgsCount() {
            return msgs_.size();
        }

        /**
         * Index lookup on the stored list, which throws IndexOutOfBoundsException for an index
         * outside 0 to getMsgsCount()-1.
         */
        public MessageItem getMsgs(int index) {
            return msgs_.get(index);
        }

        public MessageItemOrBuilder getMsgsOrBuilder(
                int index) {
            return msgs_.get(index);
        }

        // optional uint64 timeStamp = 6;
        public static final int TIMESTAMP_FIELD_NUMBER = 6;
        /**
         * Raw unsigned 64-bit value from field 6, stored in a Java long.
         */
        private long timeStamp_;

        public boolean hasTimeStamp() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        public long getTimeStamp() {
            return timeStamp_;
        }

        // optional uint32 prompt = 7;
        public static final int PROMPT_FIELD_NUMBER = 7;
        private int prompt_;

        public boolean hasPrompt() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }

        public int getPrompt() {
            return prompt_;
        }

        // optional string title = 8;
        public static final int TITLE_FIELD_NUMBER = 8;
        private Object title_;

        public boolean hasTitle() {
            return ((bitField0_ & 0x00000040) == 0x00000040);
        }

        /**
         * The same lazy UTF-8 decoding as getDevID; a title that is not valid UTF-8 is decoded
         * again on every call.
         */
        public String getTitle() {
            Object ref = title_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    title_ = s;
                }
                return s;
            }
        }

        public ByteString getTitleBytes() {
            Object ref = title_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                title_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        // optional string content = 9;
        public static final int CONTENT_FIELD_NUMBER = 9;
        private Object content_;

        public boolean hasContent() {
            return ((bitField0_ & 0x00000080) == 0x00000080);
        }

        public String getContent() {
            Object ref = content_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    content_ = s;
                }
                return s;
            }
        }

        public ByteString getContentBytes() {
            Object ref = content_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                content_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        // optional string myUserID = 10;
        public static final int MYUSERID_FIELD_NUMBER = 10;
        private Object myUserID_;

        public boolean hasMyUserID() {
            return ((bitField0_ & 0x00000100) == 0x00000100);
        }

        public String getMyUserID() {
            Object ref = myUserID_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    myUserID_ = s;
                }
                return s;
            }
        }

        public ByteString getMyUserIDBytes() {
            Object ref = myUserID_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                myUserID_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        // optional uint32 sendTAG = 11;
        public static final int SENDTAG_FIELD_NUMBER = 11;
        /**
         * Field 11 stored as a Java int with unsigned meaning on the wire.
         */
        private int sendTAG_;

        public boolean hasSendTAG() {
            return ((bitField0_ & 0x00000200) == 0x00000200);
        }

        public int getSendTAG() {
            return sendTAG_;
        }

        // optional string centerServerID = 12;
        public static final int CENTERSERVERID_FIELD_NUMBER = 12;
        private Object centerServerID_;

        public boolean hasCenterServerID() {
            return ((bitField0_ & 0x00000400) == 0x00000400);
        }

        public String getCenterServerID() {
            Object ref = centerServerID_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    centerServerID_ = s;
                }
                return s;
            }
        }

        public ByteString getCenterServerIDBytes() {
            Object ref = centerServerID_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                centerServerID_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        // optional string dict = 13;
        public static final int DICT_FIELD_NUMBER = 13;
        private Object dict_;

        public boolean hasDict() {
            return ((bitField0_ & 0x00000800) == 0x00000800);
        }

        public String getDict() {
            Object ref = dict_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    dict_ = s;
                }
                return s;
            }
        }

        public ByteString getDictBytes() {
            Object ref = dict_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                dict_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        // optional string clientID = 14;
        public static final int CLIENTID_FIELD_NUMBER = 14;
        private Object clientID_;

        public boolean hasClientID() {
            return ((bitField0_ & 0x00001000) == 0x00001000);
        }

        public String getClientID() {
            Object ref = clientID_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    clientID_ = s;
                }
                return s;
            }
        }

        public ByteString getClientIDBytes() {
            Object ref = clientID_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                clientID_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        // optional uint32 op = 15;
        public static final int OP_FIELD_NUMBER = 15;
        /**
         * Field 15 value, whose presence is tracked by bit 0x2000.
         */
        private int op_;

        public boolean hasOp() {
            return ((bitField0_ & 0x00002000) == 0x00002000);
        }

        public int getOp() {
            return op_;
        }

        // optional string groupID = 16;
        public static final int GROUPID_FIELD_NUMBER = 16;
        /**
         * Field 16 value. Its tag needs two bytes on the wire, which getSerializedSize accounts
         * for through computeBytesSize.
         */
        private Object groupID_;

        public boolean hasGroupID() {
            return ((bitField0_ & 0x00004000) == 0x00004000);
        }

        public String getGroupID() {
            Object ref = groupID_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    groupID_ = s;
                }
                return s;
            }
        }

        public ByteString getGroupIDBytes() {
            Object ref = groupID_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                groupID_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        // optional string myUserName = 17;
        public static final int MYUSERNAME_FIELD_NUMBER = 17;
        private Object myUserName_;

        public boolean hasMyUserName() {
            return ((bitField0_ & 0x00008000) == 0x00008000);
        }

        public String getMyUserName() {
            Object ref = myUserName_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    myUserName_ = s;
                }
                return s;
            }
        }

        public ByteString getMyUserNameBytes() {
            Object ref = myUserName_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                myUserName_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        // optional string myUserIcon = 18;
        public static final int MYUSERICON_FIELD_NUMBER = 18;
        private Object myUserIcon_;

        public boolean hasMyUserIcon() {
            return ((bitField0_ & 0x00010000) == 0x00010000);
        }

        public String getMyUserIcon() {
            Object ref = myUserIcon_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    myUserIcon_ = s;
                }
                return s;
            }
        }

        public ByteString getMyUserIconBytes() {
            Object ref = myUserIcon_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                myUserIcon_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        // repeated string notifyUid = 19;
        public static final int NOTIFYUID_FIELD_NUMBER = 19;
        /**
         * Repeated string field. It holds either the shared LazyStringArrayList.EMPTY or an
         * unmodifiable list made by the parser or the builder.
         */
        private LazyStringList notifyUid_;

        /**
         * Returns the stored lazy list. Each element is decoded to a String when it is read.
         */
        public List<String>
        getNotifyUidList() {
            return notifyUid_;
        }

        public int getNotifyUidCount() {
            return notifyUid_.size();
        }

        public String getNotifyUid(int index) {
            return notifyUid_.get(index);
        }

        /**
         * Returns the element's UTF-8 bytes without going through String, which is what writeTo
         * and getSerializedSize use.
         */
        public ByteString getNotifyUidBytes(int index) {
            return notifyUid_.getByteString(index);
        }

        // optional string attachDict = 20;
        public static final int ATTACHDICT_FIELD_NUMBER = 20;
        private Object attachDict_;

        public boolean hasAttachDict() {
            return ((bitField0_ & 0x00020000) == 0x00020000);
        }

        public String getAttachDict() {
            Object ref = attachDict_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    attachDict_ = s;
                }
                return s;
            }
        }

        public ByteString getAttachDictBytes() {
            Object ref = attachDict_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                attachDict_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Puts every field at its default: 0 for numbers, an empty String for text, and shared
         * immutable empty lists for the repeated fields. The parser and the default instance both
         * depend on this before filling values.
         */
        private void initFields() {
            productID_ = 0;
            devID_ = "";
            userID_ = "";
            iD_ = 0L;
            msgs_ = Collections.emptyList();
            timeStamp_ = 0L;
            prompt_ = 0;
            title_ = "";
            content_ = "";
            myUserID_ = "";
            sendTAG_ = 0;
            centerServerID_ = "";
            dict_ = "";
            clientID_ = "";
            op_ = 0;
            groupID_ = "";
            myUserName_ = "";
            myUserIcon_ = "";
            notifyUid_ = LazyStringArrayList.EMPTY;
            attachDict_ = "";
        }

        /**
         * No top-level field is required, so this only checks each msgs entry. Example: one
         * MessageItem lacking isCompressed makes this PushMessage report false, and any
         * PushMessageList containing it reports false too.
         */
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) return isInitialized == 1;

            for (int i = 0; i < getMsgsCount(); i++) {
                if (!getMsgs(i).isInitialized()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
            }
            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Emits only present fields, in field-number order, with the repeated msgs entries between
         * ID (4) and timeStamp (6). String fields go through their Bytes getters, which also cache
         * the encoded form in the message.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeUInt32(1, productID_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeBytes(2, getDevIDBytes());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeBytes(3, getUserIDBytes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeUInt64(4, iD_);
            }
            // Each item is written as its own field-5 record: tag 42, then its length, then its
            // bytes.
            for (int i = 0; i < msgs_.size(); i++) {
                output.writeMessage(5, msgs_.get(i));
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeUInt64(6, timeStamp_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                output.writeUInt32(7, prompt_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                output.writeBytes(8, getTitleBytes());
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                output.writeBytes(9, getContentBytes());
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                output.writeBytes(10, getMyUserIDBytes());
            }
            if (((bitField0_ & 0x00000200) == 0x00000200)) {
                output.writeUInt32(11, sendTAG_);
            }
            if (((bitField0_ & 0x00000400) == 0x00000400)) {
                output.writeBytes(12, getCenterServerIDBytes());
            }
            if (((bitField0_ & 0x00000800) == 0x00000800)) {
                output.writeBytes(13, getDictBytes());
            }
            if (((bitField0_ & 0x00001000) == 0x00001000)) {
                output.writeBytes(14, getClientIDBytes());
            }
            if (((bitField0_ & 0x00002000) == 0x00002000)) {
                output.writeUInt32(15, op_);
            }
            if (((bitField0_ & 0x00004000) == 0x00004000)) {
                output.writeBytes(16, getGroupIDBytes());
            }
            if (((bitField0_ & 0x00008000) == 0x00008000)) {
                output.writeBytes(17, getMyUserNameBytes());
            }
            if (((bitField0_ & 0x00010000) == 0x00010000)) {
                output.writeBytes(18, getMyUserIconBytes());
            }
            // Each notifyUid element becomes a separate field-19 record; the list is never packed
            // into a single record.
            for (int i = 0; i < notifyUid_.size(); i++) {
                output.writeBytes(19, notifyUid_.getByteString(i));
            }
            if (((bitField0_ & 0x00020000) == 0x00020000)) {
                output.writeBytes(20, getAttachDictBytes());
            }
            getUnknownFields().writeTo(output);
        }

        /**
         * Sums the encoded size of each present field and caches it. Example: productID 7 costs 1
         * + 1 = 2, devID "abc" costs 1 tag + 1 length + 3 = 5, and groupID "g1" costs 2 tag bytes
         * + 1 length + 2 = 5, for 12 bytes in all.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream.computeUInt32Size(1, productID_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream.computeBytesSize(2, getDevIDBytes());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream.computeBytesSize(3, getUserIDBytes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                // An unsigned varint for ID. A value of 300 takes 2 value bytes, plus 1 tag byte,
                // making 3.
                size += CodedOutputStream.computeUInt64Size(4, iD_);
            }
            for (int i = 0; i < msgs_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(5, msgs_.get(i));
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += CodedOutputStream.computeUInt64Size(6, timeStamp_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                size += CodedOutputStream.computeUInt32Size(7, prompt_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                size += CodedOutputStream.computeBytesSize(8, getTitleBytes());
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                size += CodedOutputStream.computeBytesSize(9, getContentBytes());
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                size += CodedOutputStream.computeBytesSize(10, getMyUserIDBytes());
            }
            if (((bitField0_ & 0x00000200) == 0x00000200)) {
                size += CodedOutputStream.computeUInt32Size(11, sendTAG_);
            }
            if (((bitField0_ & 0x00000400) == 0x00000400)) {
                size += CodedOutputStream.computeBytesSize(12, getCenterServerIDBytes());
            }
            if (((bitField0_ & 0x00000800) == 0x00000800)) {
                size += CodedOutputStream.computeBytesSize(13, getDictBytes());
            }
            if (((bitField0_ & 0x00001000) == 0x00001000)) {
                size += CodedOutputStream.computeBytesSize(14, getClientIDBytes());
            }
            if (((bitField0_ & 0x00002000) == 0x00002000)) {
                size += CodedOutputStream.computeUInt32Size(15, op_);
            }
            if (((bitField0_ & 0x00004000) == 0x00004000)) {
                size += CodedOutputStream.computeBytesSize(16, getGroupIDBytes());
            }
            if (((bitField0_ & 0x00008000) == 0x00008000)) {
                size += CodedOutputStream.computeBytesSize(17, getMyUserNameBytes());
            }
            if (((bitField0_ & 0x00010000) == 0x00010000)) {
                size += CodedOutputStream.computeBytesSize(18, getMyUserIconBytes());
            }
            {
                // Tags are counted separately from data: computeBytesSizeNoTag gives each
                // element's length prefix plus its bytes.
                int dataSize = 0;
                for (int i = 0; i < notifyUid_.size(); i++) {
                    dataSize += CodedOutputStream.computeBytesSizeNoTag(notifyUid_.getByteString(i));
                }
                size += dataSize;
                // Field 19 with wire type 2 gives tag 19 << 3 | 2 = 154, which is over 127 and
                // needs two varint bytes. Example: ["ab", "c"] costs (1+2) + (1+1) = 5 data bytes
                // plus 2 * 2 = 4 tag bytes, 9 in total.
                size += 2 * getNotifyUidList().size();
            }
            if (((bitField0_ & 0x00020000) == 0x00020000)) {
                size += CodedOutputStream.computeBytesSize(20, getAttachDictBytes());
            }
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        private static final long serialVersionUID = 0L;

        /**
         * Delegates Java serialization to the base class's replacement form, which carries the
         * message as encoded bytes.
         */
        protected Object writeReplace()
                throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Returns an empty builder with every presence bit clear and both lists empty.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Starts a builder from a prototype by merging it in. The prototype's immutable lists are
         * shared until the builder first changes them.
         */
        public static Builder newBuilder(PushMessage prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        @Override
        protected Builder newBuilderForType(
                BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        /**
         * Mutable counterpart of PushMessage. Its mask needs two more bits than the message: 0x10
         * records that msgs_ is a private mutable list, and 0x40000 records the same for
         * notifyUid_. The optional fields after msgs therefore sit one bit higher than in the
         * message (timeStamp 0x20 instead of 0x10), and attachDict sits at 0x80000 instead of
         * 0x20000.
         */
        public static final class Builder extends
                GeneratedMessage.Builder<Builder>
                implements PushMessageOrBuilder {
            public static final Descriptor getDescriptor() {
                return PushMessageProtos.internal_static_com_elnolin_push_common_protobuffer_PushMessage_descriptor;
            }

            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return PushMessageProtos.internal_static_com_elnolin_push_common_protobuffer_PushMessage_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                PushMessage.class, Builder.class);
            }

            // Construct using com.elnolin.push.common.protobuffer.PushMessageProtos.PushMessage.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            /**
             * When the library's alwaysUseFieldBuilders flag is on, it switches msgs to the
             * RepeatedFieldBuilder representation right away instead of waiting for first use.
             */
            private void maybeForceBuilderInitialization() {
                if (GeneratedMessage.alwaysUseFieldBuilders) {
                    getMsgsFieldBuilder();
                }
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * Resets every field and its builder bit. For msgs it either drops back to the shared
             * empty list or clears the field builder, depending on which form currently owns the
             * list.
             */
            public Builder clear() {
                super.clear();
                productID_ = 0;
                bitField0_ = (bitField0_ & ~0x00000001);
                devID_ = "";
                bitField0_ = (bitField0_ & ~0x00000002);
                userID_ = "";
                bitField0_ = (bitField0_ & ~0x00000004);
                iD_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000008);
                if (msgsBuilder_ == null) {
                    msgs_ = Collections.emptyList();
                    // Clearing bit 0x10 marks the shared empty list as not owned, so the next add
                    // copies it into a fresh ArrayList instead of mutating a shared constant.
                    bitField0_ = (bitField0_ & ~0x00000010);
                } else {
                    msgsBuilder_.clear();
                }
                timeStamp_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000020);
                prompt_ = 0;
                bitField0_ = (bitField0_ & ~0x00000040);
                title_ = "";
                bitField0_ = (bitField0_ & ~0x00000080);
                content_ = "";
                bitField0_ = (bitField0_ & ~0x00000100);
                myUserID_ = "";
                bitField0_ = (bitField0_ & ~0x00000200);
                sendTAG_ = 0;
                bitField0_ = (bitField0_ & ~0x00000400);
                centerServerID_ = "";
                bitField0_ = (bitField0_ & ~0x00000800);
                dict_ = "";
                bitField0_ = (bitField0_ & ~0x00001000);
                clientID_ = "";
                bitField0_ = (bitField0_ & ~0x00002000);
                op_ = 0;
                bitField0_ = (bitField0_ & ~0x00004000);
                groupID_ = "";
                bitField0_ = (bitField0_ & ~0x00008000);
                myUserName_ = "";
                bitField0_ = (bitField0_ & ~0x00010000);
                myUserIcon_ = "";
                bitField0_ = (bitField0_ & ~0x00020000);
                notifyUid_ = LazyStringArrayList.EMPTY;
                bitField0_ = (bitField0_ & ~0x00040000);
                attachDict_ = "";
                bitField0_ = (bitField0_ & ~0x00080000);
                return this;
            }

            /**
             * Copies via buildPartial. Afterwards both builders hold the same immutable lists, and
             * each copies on its own next change.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public Descriptor getDescriptorForType() {
                return PushMessageProtos.internal_static_com_elnolin_push_common_protobuffer_PushMessage_descriptor;
            }

            public PushMessage getDefaultInstanceForType() {
                return PushMessage.getDefaultInstance();
            }

            /**
             * Only fails when some msgs entry lacks type or isCompressed, since PushMessage itself
             * has no required fields.
             */
            public PushMessage build() {
                PushMessage result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies each value and translates builder bits to message bits. Example: a builder
             * with only timeStamp set has mask 0x20, which becomes message mask 0x10. attachDict
             * moves from 0x80000 to 0x20000, and the two list-ownership bits are dropped.
             */
            public PushMessage buildPartial() {
                PushMessage result = new PushMessage(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.productID_ = productID_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.devID_ = devID_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.userID_ = userID_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.iD_ = iD_;
                // Without a field builder, the raw list is handed over. With one,
                // msgsBuilder_.build() produces the immutable list of built items.
                if (msgsBuilder_ == null) {
                    if (((bitField0_ & 0x00000010) == 0x00000010)) {
                        // The list the builder owns is made unmodifiable and the ownership bit
                        // cleared before it is shared with the result. A later add on this builder
                        // then copies it first, so the built message never changes.
                        msgs_ = Collections.unmodifiableList(msgs_);
                        bitField0_ = (bitField0_ & ~0x00000010);
                    }
                    result.msgs_ = msgs_;
                } else {
                    result.msgs_ = msgsBuilder_.build();
                }
                if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
                    to_bitField0_ |= 0x00000010;
                }
                result.timeStamp_ = timeStamp_;
                if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
                    to_bitField0_ |= 0x00000020;
                }
                result.prompt_ = prompt_;
                if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
                    to_bitField0_ |= 0x00000040;
                }
                result.title_ = title_;
                if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
                    to_bitField0_ |= 0x00000080;
                }
                result.content_ = content_;
                if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
                    to_bitField0_ |= 0x00000100;
                }
                result.myUserID_ = myUserID_;
                if (((from_bitField0_ & 0x00000400) == 0x00000400)) {
                    to_bitField0_ |= 0x00000200;
                }
                result.sendTAG_ = sendTAG_;
                if (((from_bitField0_ & 0x00000800) == 0x00000800)) {
                    to_bitField0_ |= 0x00000400;
                }
                result.centerServerID_ = centerServerID_;
                if (((from_bitField0_ & 0x00001000) == 0x00001000)) {
                    to_bitField0_ |= 0x00000800;
                }
                result.dict_ = dict_;
                if (((from_bitField0_ & 0x00002000) == 0x00002000)) {
                    to_bitField0_ |= 0x00001000;
                }
                result.clientID_ = clientID_;
                if (((from_bitField0_ & 0x00004000) == 0x00004000)) {
                    to_bitField0_ |= 0x00002000;
                }
                result.op_ = op_;
                if (((from_bitField0_ & 0x00008000) == 0x00008000)) {
                    to_bitField0_ |= 0x00004000;
                }
                result.groupID_ = groupID_;
                if (((from_bitField0_ & 0x00010000) == 0x00010000)) {
                    to_bitField0_ |= 0x00008000;
                }
                result.myUserName_ = myUserName_;
                if (((from_bitField0_ & 0x00020000) == 0x00020000)) {
                    to_bitField0_ |= 0x00010000;
                }
                result.myUserIcon_ = myUserIcon_;
                // notifyUid gets the same treatment: if the builder owns a mutable list, it is
                // wrapped unmodifiable and bit 0x40000 is cleared so the next change copies it.
                if (((bitField0_ & 0x00040000) == 0x00040000)) {
                    notifyUid_ = new UnmodifiableLazyStringList(
                            notifyUid_);
                    bitField0_ = (bitField0_ & ~0x00040000);
                }
                result.notifyUid_ = notifyUid_;
                if (((from_bitField0_ & 0x00080000) == 0x00080000)) {
                    to_bitField0_ |= 0x00020000;
                }
                result.attachDict_ = attachDict_;
                // Only bits whose fields were set are carried over. The values themselves were
                // copied above whether or not they were set.
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            /**
             * Routes a PushMessage to the field-by-field merge and any other message type to the
             * base class's reflective merge.
             */
            public Builder mergeFrom(Message other) {
                if (other instanceof PushMessage) {
                    return mergeFrom((PushMessage) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Present scalar and string fields from other overwrite this builder's values; lists
             * are appended, never replaced. String fields copy other's stored object as it is,
             * String or ByteString, so no decoding happens here.
             */
            public Builder mergeFrom(PushMessage other) {
                if (other == PushMessage.getDefaultInstance()) return this;
                if (other.hasProductID()) {
                    setProductID(other.getProductID());
                }
                if (other.hasDevID()) {
                    bitField0_ |= 0x00000002;
                    devID_ = other.devID_;
                    onChanged();
                }
                if (other.hasUserID()) {
                    bitField0_ |= 0x00000004;
                    userID_ = other.userID_;
                    onChanged();
                }
                if (other.hasID()) {
                    setID(other.getID());
                }
                if (msgsBuilder_ == null) {
                    if (!other.msgs_.isEmpty()) {
                        // When this builder's list is empty, other's immutable list is shared
                        // instead of copied, with the ownership bit cleared. Example: merging into
                        // an empty builder a message with 3 items leaves those 3 items shared
                        // until the next addMsgs triggers a copy.
                        if (msgs_.isEmpty()) {
                            msgs_ = other.msgs_;
                            bitField0_ = (bitField0_ & ~0x00000010);
                        } else {
                            // Otherwise the list is copied into a private ArrayList if needed and
                            // other's items are appended after the existing ones.
                            ensureMsgsIsMutable();
                            msgs_.addAll(other.msgs_);
                        }
                        onChanged();
                    }
                } else {
                    if (!other.msgs_.isEmpty()) {
                        // With an empty field builder, the field builder is discarded and other's
                        // list is adopted directly. A new field builder is recreated only when
                        // alwaysUseFieldBuilders is set.
                        if (msgsBuilder_.isEmpty()) {
                            msgsBuilder_.dispose();
                            msgsBuilder_ = null;
                            msgs_ = other.msgs_;
                            bitField0_ = (bitField0_ & ~0x00000010);
                            msgsBuilder_ =
                                    GeneratedMessage.alwaysUseFieldBuilders ?
                                            getMsgsFieldBuilder() : null;
                        } else {
                            msgsBuilder_.addAllMessages(other.msgs_);
                        }
                    }
                }
                if (other.hasTimeStamp()) {
                    setTimeStamp(other.getTimeStamp());
                }
                if (other.hasPrompt()) {
                    setPrompt(other.getPrompt());
                }
                if (other.hasTitle()) {
                    bitField0_ |= 0x00000080;
                    title_ = other.title_;
                    onChanged();
                }
                if (other.hasContent()) {
                    bitField0_ |= 0x00000100;
                    content_ = other.content_;
                    onChanged();
                }
                if (other.hasMyUserID()) {
                    bitField0_ |= 0x00000200;
                    myUserID_ = other.myUserID_;
                    onChanged();
                }
                if (other.hasSendTAG()) {
                    setSendTAG(other.getSendTAG());
                }
                if (other.hasCenterServerID()) {
                    bitField0_ |= 0x00000800;
                    centerServerID_ = other.centerServerID_;
                    onChanged();
                }
                if (other.hasDict()) {
                    bitField0_ |= 0x00001000;
                    dict_ = other.dict_;
                    onChanged();
                }
                if (other.hasClientID()) {
                    bitField0_ |= 0x00002000;
                    clientID_ = other.clientID_;
                    onChanged();
                }
                if (other.hasOp()) {
                    setOp(other.getOp());
                }
                if (other.hasGroupID()) {
                    bitField0_ |= 0x00008000;
                    groupID_ = other.groupID_;
                    onChanged();
                }
                if (other.hasMyUserName()) {
                    bitField0_ |= 0x00010000;
                    myUserName_ = other.myUserName_;
                    onChanged();
                }
                if (other.hasMyUserIcon()) {
                    bitField0_ |= 0x00020000;
                    myUserIcon_ = other.myUserIcon_;
                    onChanged();
                }
                // notifyUid follows the same share-if-empty, otherwise copy-and-append rule, so
                // duplicate strings from both sides are kept.
                if (!other.notifyUid_.isEmpty()) {
                    if (notifyUid_.isEmpty()) {
                        notifyUid_ = other.notifyUid_;
                        bitField0_ = (bitField0_ & ~0x00040000);
                    } else {
                        ensureNotifyUidIsMutable();
                        notifyUid_.addAll(other.notifyUid_);
                    }
                    onChanged();
                }
                if (other.hasAttachDict()) {
                    // Bit 0x80000 is attachDict's builder bit; buildPartial maps it to the
                    // message's 0x20000.
                    bitField0_ |= 0x00080000;
                    attachDict_ = other.attachDict_;
                    onChanged();
                }
                // Unknown fields are merged last, so unknown data from both sides is kept.
                this.mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            /**
             * Checks each current msgs entry on every call without caching, reading through
             * whichever representation currently holds the list.
             */
            public final boolean isInitialized() {
                for (int i = 0; i < getMsgsCount(); i++) {
                    if (!getMsgs(i).isInitialized()) {

                        return false;
                    }
                }
                return true;
            }

            /**
             * Parses a complete PushMessage from the stream and merges it. If parsing fails,
             * whatever was read is still merged in finally before the exception is rethrown.
             */
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                PushMessage parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (PushMessage) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Builder presence mask. Bits 0x10 and 0x40000 mark list ownership, not field
             * presence; the rest mark the optional fields in field order.
             */
            private int bitField0_;

            // optional uint32 productID = 1;
            private int productID_;

            public boolean hasProductID() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            public int getProductID() {
                return productID_;
            }

            /**
             * Stores the value and sets bit 0x1. onChanged then notifies a parent builder, if
             * there is one, that this builder changed.
             */
            public Builder setProductID(int value) {
                bitField0_ |= 0x00000001;
                productID_ = value;
                onChanged();
                return this;
            }

            public Builder clearProductID() {
                bitField0_ = (bitField0_ & ~0x00000001);
                productID_ = 0;
                onChanged();
                return this;
            }

            // optional string devID = 2;
            private Object devID_ = "";

            public boolean hasDevID() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            /**
             * Unlike the message getter, this decodes stored bytes and keeps the resulting String
             * without checking that the bytes were valid UTF-8.
             */
            public String getDevID() {
                Object ref = devID_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    devID_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * Encodes a stored String once and keeps the ByteString, so repeated size and write
             * calls in buildPartial's result can reuse it.
             */
            public ByteString getDevIDBytes() {
                Object ref = devID_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    devID_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * A null value throws NullPointerException before any state changes. An empty String
             * is accepted and still marks the field present.
             */
            public Builder setDevID(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                devID_ = value;
                onChanged();
                return this;
            }

            /**
             * Clears the bit and restores the default, which is read from the default instance and
             * is the empty String.
             */
            public Builder clearDevID() {
                bitField0_ = (bitField0_ & ~0x00000002);
                devID_ = getDefaultInstance().getDevID();
                onChanged();
                return this;
            }

            /**
             * Stores the bytes as given without checking UTF-8, so getDevIDBytes on the built
             * message returns them unchanged.
             */
            public Builder setDevIDBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                devID_ = value;
                onChanged();
                return this;
            }

            // optional string userID = 3;
            private Object userID_ = "";

            public boolean hasUserID() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            public String getUserID() {
                Object ref = userID_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    userID_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getUserIDBytes() {
                Object ref = userID_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    userID_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public Builder setUserID(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000004;
                userID_ = value;
                onChanged();
                return this;
            }

            public Builder clearUserID() {
                bitField0_ = (bitField0_ & ~0x00000004);
                userID_ = getDefaultInstance().getUserID();
                onChanged();
                return this;
            }

            public Builder setUserIDBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000004;
                userID_ = value;
                onChanged();
                return this;
            }

            // optional uint64 ID = 4;
            private long iD_;

            public boolean hasID() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }

            public long getID() {
                return iD_;
            }

            /**
             * Stores the long and sets bit 0x8. A negative long is written on the wire as its
             * unsigned 64-bit equivalent.
             */
            public Builder setID(long value) {
                bitField0_ |= 0x00000008;
                iD_ = value;
                onChanged();
                return this;
            }

            public Builder clearID() {
                bitField0_ = (bitField0_ & ~0x00000008);
                iD_ = 0L;
                onChanged();
                return this;
            }

            // repeated .com.elnolin.push.common.protobuffer.MessageItem msgs = 5;
            private List<MessageItem> msgs_ =
                    Collections.emptyList();

            /**
             * Copy-on-write guard. If bit 0x10 is clear, msgs_ may be a shared or immutable list,
             * so it is copied into a new ArrayList before any change and the bit is set.
             */
            private void ensureMsgsIsMutable() {
                if (!((bitField0_ & 0x00000010) == 0x00000010)) {
                    msgs_ = new ArrayList<MessageItem>(msgs_);
                    bitField0_ |= 0x00000010;
                }
            }

            /**
             * Null until getMsgsFieldBuilder creates it. From then on it owns the items and msgs_
             * stays null, so every list method below checks it first and delegates to it.
             */
            private RepeatedFieldBuilder<
                    MessageItem, MessageItem.Builder, MessageItemOrBuilder> msgsBuilder_;

            /**
             * Returns a read-only view in list mode or the field builder's message list in builder
             * mode, so callers cannot change the builder's items through it.
             */
            public List<MessageItem> getMsgsList() {
                if (msgsBuilder_ == null) {
                    return Collections.unmodifiableList(msgs_);
                } else {
                    return msgsBuilder_.getMessageList();
                }
            }

            public int getMsgsCount() {
                if (msgsBuilder_ == null) {
                    return msgs_.size();
                } else {
                    return msgsBuilder_.getCount();
                }
            }

            public MessageItem getMsgs(int index) {
                if (msgsBuilder_ == null) {
                    return msgs_.get(index);
                } else {
                    return msgsBuilder_.getMessage(index);
                }
            }

            /**
             * Replaces the item at index, which must already exist; an index outside the list
             * throws IndexOutOfBoundsException. The null check here covers the plain-list path
             * only.
             */
            public Builder setMsgs(
                    int index, MessageItem value) {
                if (msgsBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureMsgsIsMutable();
                    msgs_.set(index, value);
                    onChanged();
                } else {
                    msgsBuilder_.setMessage(index, value);
                }
                return this;
            }

            /**
             * Builds the given builder immediately, so later changes to it do not show in this
             * list, and its build() throws if type or isCompressed is missing.
             */
            public Builder setMsgs(
                    int index, MessageItem.Builder builderForValue) {
                if (msgsBuilder_ == null) {
                    ensureMsgsIsMutable();
                    msgs_.set(index, builderForValue.build());
                    onChanged();
                } else {
                    msgsBuilder_.setMessage(index, builderForValue.build());
                }
                return this;
            }

            /**
             * Appends after any existing items. The ensureMsgsIsMutable call makes sure a list
             * shared with a built message is copied first.
             */
            public Builder addMsgs(MessageItem value) {
                if (msgsBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureMsgsIsMutable();
                    msgs_.add(value);
                    onChanged();
                } else {
                    msgsBuilder_.addMessage(value);
                }
                return this;
            }

            /**
             * Inserts at index, shifting later items right. The index may equal getMsgsCount() to
             * append.
             */
            public Builder addMsgs(
                    int index, MessageItem value) {
                if (msgsBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureMsgsIsMutable();
                    msgs_.add(index, value);
                    onChanged();
                } else {
                    msgsBuilder_.addMessage(index, value);
                }
                return this;
            }

            public Builder addMsgs(
                    MessageItem.Builder builderForValue) {
                if (msgsBuilder_ == null) {
                    ensureMsgsIsMutable();
                    msgs_.add(builderForValue.build());
                    onChanged();
                } else {
                    msgsBuilder_.addMessage(builderForValue.build());
                }
                return this;
            }

            public Builder addMsgs(
                    int index, MessageItem.Builder builderForValue) {
                if (msgsBuilder_ == null) {
                    ensureMsgsIsMutable();
                    msgs_.add(index, builderForValue.build());
                    onChanged();
                } else {
                    msgsBuilder_.addMessage(index, builderForValue.build());
                }
                return this;
            }

            /**
             * Copies the list into a private ArrayList if needed, then appends every element of
             * values in iteration order through the base builder's addAll helper.
             */
            public Builder addAllMsgs(
                    Iterable<? extends MessageItem> values) {
                if (msgsBuilder_ == null) {
                    ensureMsgsIsMutable();
                    super.addAll(values, msgs_);
                    onChanged();
                } else {
                    msgsBuilder_.addAllMessages(values);
                }
                return this;
            }

            /**
             * In list mode, returns to the shared empty list and clears the ownership bit instead
             * of emptying a list a built message might share.
             */
            public Builder clearMsgs() {
                if (msgsBuilder_ == null) {
                    msgs_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000010);
                    onChanged();
                } else {
                    msgsBuilder_.clear();
                }
                return this;
            }

            /**
             * Copies a shared list before removing from it, so a message built earlier keeps its
             * items.
             */
            public Builder removeMsgs(int index) {
                if (msgsBuilder_ == null) {
                    ensureMsgsIsMutable();
                    msgs_.remove(index);
                    onChanged();
                } else {
                    msgsBuilder_.remove(index);
                }
                return this;
            }

            /**
             * Switches msgs permanently to field-builder mode for this builder and returns a
             * nested builder for the item at index; edits to it show up in the next build.
             */
            public MessageItem.Builder getMsgsBuilder(
                    int index) {
                return getMsgsFieldBuilder().getBuilder(index);
            }

            public MessageItemOrBuilder getMsgsOrBuilder(
                    int index) {
                if (msgsBuilder_ == null) {
                    return msgs_.get(index);
                } else {
                    return msgsBuilder_.getMessageOrBuilder(index);
                }
            }

            public List<? extends MessageItemOrBuilder>
            getMsgsOrBuilderList() {
                if (msgsBuilder_ != null) {
                    return msgsBuilder_.getMessageOrBuilderList();
                } else {
                    return Collections.unmodifiableList(msgs_);
                }
            }

            /**
             * Appends a builder for an empty MessageItem. Since that item starts without type and
             * isCompressed, build() fails until both are set on the returned builder.
             */
            public MessageItem.Builder addMsgsBuilder() {
                return getMsgsFieldBuilder().addBuilder(
                        MessageItem.getDefaultInstance());
            }

            public MessageItem.Builder addMsgsBuilder(
                    int index) {
                return getMsgsFieldBuilder().addBuilder(
                        index, MessageItem.getDefaultInstance());
            }

            public List<MessageItem.Builder>
            getMsgsBuilderList() {
                return getMsgsFieldBuilder().getBuilderList();
            }

            /**
             * Creates the field builder on first use. It passes the current items, whether this
             * builder owns them (bit 0x10), the parent for change notices, and the clean flag,
             * then sets msgs_ to null so only one representation owns the items.
             */
            private RepeatedFieldBuilder<
                    MessageItem, MessageItem.Builder, MessageItemOrBuilder>
            getMsgsFieldBuilder() {
                if (msgsBuilder_ == null) {
                    msgsBuilder_ = new RepeatedFieldBuilder<
                            MessageItem, MessageItem.Builder, MessageItemOrBuilder>(
                            msgs_,
                            ((bitField0_ & 0x00000010) == 0x00000010),
                            getParentForChildren(),
                            isClean());
                    msgs_ = null;
                }
                return msgsBuilder_;
            }

            // optional uint64 timeStamp = 6;
            private long timeStamp_;

            public boolean hasTimeStamp() {
                return ((bitField0_ & 0x00000020) == 0x00000020);
            }

            public long getTimeStamp() {
                return timeStamp_;
            }

            /**
             * Stores field 6 and sets builder bit 0x20, which buildPartial turns into message bit
             * 0x10.
             */
            public Builder setTimeStamp(long value) {
                bitField0_ |= 0x00000020;
                timeStamp_ = value;
                onChanged();
                return this;
            }

            public Builder clearTimeStamp() {
                bitField0_ = (bitField0_ & ~0x00000020);
                timeStamp_ = 0L;
                onChanged();
                return this;
            }

            // optional uint32 prompt = 7;
            private int prompt_;

            public boolean hasPrompt() {
                return ((bitField0_ & 0x00000040) == 0x00000040);
            }

            public int getPrompt() {
                return prompt_;
            }

            public Builder setPrompt(int value) {
                bitField0_ |= 0x00000040;
                prompt_ = value;
                onChanged();
                return this;
            }

            public Builder clearPrompt() {
                bitField0_ = (bitField0_ & ~0x00000040);
                prompt_ = 0;
                onChanged();
                return this;
            }

            // optional string title = 8;
            private Object title_ = "";

            public boolean hasTitle() {
                return ((bitField0_ & 0x00000080) == 0x00000080);
            }

            public String getTitle() {
                Object ref = title_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    title_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getTitleBytes() {
                Object ref = title_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    title_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * Sets title (builder bit 0x80, message bit 0x40). Null is rejected and an empty
             * String still counts as present.
             */
            public Builder setTitle(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000080;
                title_ = value;
                onChanged();
                return this;
            }

            public Builder clearTitle() {
                bitField0_ = (bitField0_ & ~0x00000080);
                title_ = getDefaultInstance().getTitle();
                onChanged();
                return this;
            }

            /**
             * Stores title as raw bytes with no UTF-8 check. Reading it back as a String later
             * decodes it then.
             */
            public Builder setTitleBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000080;
                title_ = value;
                onChanged();
                return this;
            }

            // optional string content = 9;
            private Object content_ = "";

            public boolean hasContent() {
                return ((bitField0_ & 0x00000100) == 0x00000100);
            }

            public String getContent() {
                Object ref = content_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    content_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getContentBytes() {
                Object ref = content_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    content_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public Builder setContent(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000100;
                content_ = value;
                onChanged();
                return this;
            }

            public Builder clearContent() {
                bitField0_ = (bitField0_ & ~0x00000100);
                content_ = getDefaultInstance().getContent();
                onChanged();
                return this;
            }

            public Builder setContentBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000100;
                content_ = value;
                onChanged();
                return this;
            }

            // optional string myUserID = 10;
            private Object myUserID_ = "";

            public boolean hasMyUserID() {
                return ((bitField0_ & 0x00000200) == 0x00000200);
            }

            public String getMyUserID() {
                Object ref = myUserID_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    myUserID_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getMyUserIDBytes() {
                Object ref = myUserID_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    myUserID_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * Builder bit 0x200 here becomes message bit 0x100 in buildPartial.
             */
            public Builder setMyUserID(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000200;
                myUserID_ = value;
                onChanged();
                return this;
            }

            public Builder clearMyUserID() {
                bitField0_ = (bitField0_ & ~0x00000200);
                myUserID_ = getDefaultInstance().getMyUserID();
                onChanged();
                return this;
            }

            public Builder setMyUserIDBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000200;
                myUserID_ = value;
                onChanged();
                return this;
            }

            // optional uint32 sendTAG = 11;
            private int sendTAG_;

            public boolean hasSendTAG() {
                return ((bitField0_ & 0x00000400) == 0x00000400);
            }

            public int getSendTAG() {
                return sendTAG_;
            }

            /**
             * Builder bit 0x400 for sendTAG; in the message it is 0x200.
             */
            public Builder setSendTAG(int value) {
                bitField0_ |= 0x00000400;
                sendTAG_ = value;
                onChanged();
                return this;
            }

            public Builder clearSendTAG() {
                bitField0_ = (bitField0_ & ~0x00000400);
                sendTAG_ = 0;
                onChanged();
                return this;
            }

            // optional string centerServerID = 12;
            private Object centerServerID_ = "";

            public boolean hasCenterServerID() {
                return ((bitField0_ & 0x00000800) == 0x00000800);
            }

            public String getCenterServerID() {
                Object ref = centerServerID_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    centerServerID_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getCenterServerIDBytes() {
                Object ref = centerServerID_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    centerServerID_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public Builder setCenterServerID(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000800;
                centerServerID_ = value;
                onChanged();
                return this;
            }

            public Builder clearCenterServerID() {
                bitField0_ = (bitField0_ & ~0x00000800);
                centerServerID_ = getDefaultInstance().getCenterServerID();
                onChanged();
                return this;
            }

            public Builder setCenterServerIDBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000800;
                centerServerID_ = value;
                onChanged();
                return this;
            }

            // optional string dict = 13;
            private Object dict_ = "";

            public boolean hasDict() {
                return ((bitField0_ & 0x00001000) == 0x00001000);
            }

            public String getDict() {
                Object ref = dict_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    dict_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getDictBytes() {
                Object ref = dict_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    dict_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * Builder bit 0x1000 for dict, which becomes 0x800 in the message.
             */
            public Builder setDict(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00001000;
                dict_ = value;
                onChanged();
                return this;
            }

            public Builder clearDict() {
                bitField0_ = (bitField0_ & ~0x00001000);
                dict_ = getDefaultInstance().getDict();
                onChanged();
                return this;
            }

            public Builder setDictBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00001000;
                dict_ = value;
                onChanged();
                return this;
            }

            // optional string clientID = 14;
            private Object clientID_ = "";

            public boolean hasClientID() {
                return ((bitField0_ & 0x00002000) == 0x00002000);
            }

            public String getClientID() {
                Object ref = clientID_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    clientID_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getClientIDBytes() {
                Object ref = clientID_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    clientID_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public Builder setClientID(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00002000;
                clientID_ = value;
                onChanged();
                return this;
            }

            public Builder clearClientID() {
                bitField0_ = (bitField0_ & ~0x00002000);
                clientID_ = getDefaultInstance().getClientID();
                onChanged();
                return this;
            }

            public Builder setClientIDBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00002000;
                clientID_ = value;
                onChanged();
                return this;
            }

            // optional uint32 op = 15;
            private int op_;

            public boolean hasOp() {
                return ((bitField0_ & 0x00004000) == 0x00004000);
            }

            public int getOp() {
                return op_;
            }

            /**
             * Builder bit 0x4000 for op, which becomes 0x2000 in the message.
             */
            public Builder setOp(int value) {
                bitField0_ |= 0x00004000;
                op_ = value;
                onChanged();
                return this;
            }

            public Builder clearOp() {
                bitField0_ = (bitField0_ & ~0x00004000);
                op_ = 0;
                onChanged();
                return this;
            }

            // optional string groupID = 16;
            private Object groupID_ = "";

            public boolean hasGroupID() {
                return ((bitField0_ & 0x00008000) == 0x00008000);
            }

            public String getGroupID() {
                Object ref = groupID_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    groupID_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getGroupIDBytes() {
                Object ref = groupID_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    groupID_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * Builder bit 0x8000 for groupID, which becomes 0x4000 in the message.
             */
            public Builder setGroupID(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00008000;
                groupID_ = value;
                onChanged();
                return this;
            }

            public Builder clearGroupID() {
                bitField0_ = (bitField0_ & ~0x00008000);
                groupID_ = getDefaultInstance().getGroupID();
                onChanged();
                return this;
            }

            public Builder setGroupIDBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00008000;
                groupID_ = value;
                onChanged();
                return this;
            }

            // optional string myUserName = 17;
            private Object myUserName_ = "";

            public boolean hasMyUserName() {
                return ((bitField0_ & 0x00010000) == 0x00010000);
            }

            public String getMyUserName() {
                Object ref = myUserName_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    myUserName_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getMyUserNameBytes() {
                Object ref = myUserName_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    myUserName_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * Builder bit 0x10000 for myUserName, which becomes 0x8000 in the message.
             */
            public Builder setMyUserName(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00010000;
                myUserName_ = value;
                onChanged();
                return this;
            }

            public Builder clearMyUserName() {
                bitField0_ = (bitField0_ & ~0x00010000);
                myUserName_ = getDefaultInstance().getMyUserName();
                onChanged();
                return this;
            }

            public Builder setMyUserNameBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00010000;
                myUserName_ = value;
                onChanged();
                return this;
            }

            // optional string myUserIcon = 18;
            private Object myUserIcon_ = "";

            public boolean hasMyUserIcon() {
                return ((bitField0_ & 0x00020000) == 0x00020000);
            }

            public String getMyUserIcon() {
                Object ref = myUserIcon_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    myUserIcon_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getMyUserIconBytes() {
                Object ref = myUserIcon_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    myUserIcon_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * Builder bit 0x20000 for myUserIcon, which becomes 0x10000 in the message.
             */
            public Builder setMyUserIcon(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00020000;
                myUserIcon_ = value;
                onChanged();
                return this;
            }

            public Builder clearMyUserIcon() {
                bitField0_ = (bitField0_ & ~0x00020000);
                myUserIcon_ = getDefaultInstance().getMyUserIcon();
                onChanged();
                return this;
            }

            public Builder setMyUserIconBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00020000;
                myUserIcon_ = value;
                onChanged();
                return this;
            }

            // repeated string notifyUid = 19;
            private LazyStringList notifyUid_ = LazyStringArrayList.EMPTY;

            /**
             * Copy-on-write guard for notifyUid. If bit 0x40000 is clear, the list may be the
             * shared EMPTY constant or a built message's list, so it is copied into a new
             * LazyStringArrayList before the change.
             */
            private void ensureNotifyUidIsMutable() {
                if (!((bitField0_ & 0x00040000) == 0x00040000)) {
                    notifyUid_ = new LazyStringArrayList(notifyUid_);
                    bitField0_ |= 0x00040000;
                }
            }

            /**
             * Wraps the list object held at call time in a read-only view. A later copy-on-write
             * swaps in a new list, which that view does not reflect.
             */
            public List<String>
            getNotifyUidList() {
                return java.util.Collections.unmodifiableList(notifyUid_);
            }

            public int getNotifyUidCount() {
                return notifyUid_.size();
            }

            public String getNotifyUid(int index) {
                return notifyUid_.get(index);
            }

            public ByteString getNotifyUidBytes(int index) {
                return notifyUid_.getByteString(index);
            }

            /**
             * Replaces an existing element after copying a shared list. An index outside the list
             * throws IndexOutOfBoundsException.
             */
            public Builder setNotifyUid(
                    int index, String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureNotifyUidIsMutable();
                notifyUid_.set(index, value);
                onChanged();
                return this;
            }

            /**
             * Appends one string; the same value may appear more than once and each copy is
             * written as its own field-19 record.
             */
            public Builder addNotifyUid(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureNotifyUidIsMutable();
                notifyUid_.add(value);
                onChanged();
                return this;
            }

            /**
             * Makes the list private, then appends every element of values in order through the
             * base builder's addAll helper.
             */
            public Builder addAllNotifyUid(
                    Iterable<String> values) {
                ensureNotifyUidIsMutable();
                super.addAll(values, notifyUid_);
                onChanged();
                return this;
            }

            /**
             * Returns to the shared EMPTY list and clears the ownership bit, so the next add
             * copies rather than changing the shared constant.
             */
            public Builder clearNotifyUid() {
                notifyUid_ = LazyStringArrayList.EMPTY;
                bitField0_ = (bitField0_ & ~0x00040000);
                onChanged();
                return this;
            }

            /**
             * Appends raw bytes without a UTF-8 check; the element is decoded only when read as a
             * String.
             */
            public Builder addNotifyUidBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureNotifyUidIsMutable();
                notifyUid_.add(value);
                onChanged();
                return this;
            }

            // optional string attachDict = 20;
            private Object attachDict_ = "";

            public boolean hasAttachDict() {
                return ((bitField0_ & 0x00080000) == 0x00080000);
            }

            public String getAttachDict() {
                Object ref = attachDict_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    attachDict_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getAttachDictBytes() {
                Object ref = attachDict_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    attachDict_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * Uses builder bit 0x80000, the highest bit in this mask, because the two
             * list-ownership bits sit below it.
             */
            public Builder setAttachDict(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00080000;
                attachDict_ = value;
                onChanged();
                return this;
            }

            public Builder clearAttachDict() {
                bitField0_ = (bitField0_ & ~0x00080000);
                attachDict_ = getDefaultInstance().getAttachDict();
                onChanged();
                return this;
            }

            public Builder setAttachDictBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00080000;
                attachDict_ = value;
                onChanged();
                return this;
            }
        }
    }

    /**
     * Read-only view shared by PushMessageList and its Builder: six optional header fields plus a
     * repeated list of PushMessage.
     */
    public interface PushMessageListOrBuilder extends MessageOrBuilder {
        boolean hasProductID();

        int getProductID();

        boolean hasDevID();

        String getDevID();

        ByteString getDevIDBytes();

        boolean hasUserID();

        String getUserID();

        ByteString getUserIDBytes();

        boolean hasID();

        long getID();

        boolean hasSendTAG();

        int getSendTAG();

        boolean hasCenterServerID();

        String getCenterServerID();

        ByteString getCenterServerIDBytes();

        List<PushMessage>
        getListList();

        PushMessage getList(int index);

        int getListCount();

        List<? extends PushMessageOrBuilder>
        getListOrBuilderList();

        PushMessageOrBuilder getListOrBuilder(
                int index);
    }

    /**
     * Immutable PushMessageList. Its header fields reuse PushMessage's names but not all its
     * numbers: sendTAG is field 5 and centerServerID field 6 here, against 11 and 12 in
     * PushMessage, so the two types cannot read each other's encoding field for field.
     */
    public static final class PushMessageList extends GeneratedMessage
            implements PushMessageListOrBuilder {
        /**
         * Shared empty instance, built with initFields, and used as the identity shortcut in
         * Builder.mergeFrom.
         */
        private static final PushMessageList defaultInstance;

        static {
            defaultInstance = new PushMessageList(true);
            defaultInstance.initFields();
        }

        /**
         * Unrecognised tags kept for re-encoding after the known fields.
         */
        private final UnknownFieldSet unknownFields;
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;

        private PushMessageList(GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        private PushMessageList(boolean noInit) {
            this.unknownFields = UnknownFieldSet.getDefaultInstance();
        }

        public static PushMessageList getDefaultInstance() {
            return defaultInstance;
        }

        public PushMessageList getDefaultInstanceForType() {
            return defaultInstance;
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        public static final Descriptor getDescriptor() {
            return PushMessageProtos.internal_static_com_elnolin_push_common_protobuffer_PushMessageList_descriptor;
        }

        /**
         * Parser for every static parse method of this type. Each nested PushMessage, and each
         * MessageItem inside it, is parsed partially, and the required-field check happens once at
         * the top.
         */
        public static Parser<PushMessageList> PARSER =
                new AbstractParser<PushMessageList>() {
                    public PushMessageList parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new PushMessageList(input, extensionRegistry);
                    }
                };

        public static PushMessageList parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static PushMessageList parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static PushMessageList parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static PushMessageList parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static PushMessageList parseFrom(InputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static PushMessageList parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static PushMessageList parseDelimitedFrom(InputStream input)
                throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static PushMessageList parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static PushMessageList parseFrom(CodedInputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static PushMessageList parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Parses the list message. Its tags are 8, 18, 26 and 32 for fields 1 to 4 like
         * PushMessage, then 40 = 5 << 3 | 0 for sendTAG, 50 = 6 << 3 | 2 for centerServerID and 58
         * = 7 << 3 | 2 for list.
         */
        private PushMessageList(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            initFields();
            // Local flag 0x40 records that list_ was given a private ArrayList during this parse;
            // it never reaches bitField0_.
            int mutable_bitField0_ = 0;
            UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            if (!parseUnknownField(input, unknownFields,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 8: {
                            bitField0_ |= 0x00000001;
                            productID_ = input.readUInt32();
                            break;
                        }
                        case 18: {
                            bitField0_ |= 0x00000002;
                            devID_ = input.readBytes();
                            break;
                        }
                        case 26: {
                            bitField0_ |= 0x00000004;
                            userID_ = input.readBytes();
                            break;
                        }
                        case 32: {
                            bitField0_ |= 0x00000008;
                            iD_ = input.readUInt64();
                            break;
                        }
                        case 40: {
                            bitField0_ |= 0x00000010;
                            sendTAG_ = input.readUInt32();
                            break;
                        }
                        case 50: {
                            bitField0_ |= 0x00000020;
                            centerServerID_ = input.readBytes();
                            break;
                        }
                        case 58: {
                            // The first list entry replaces the shared empty list with a private
                            // ArrayList; later entries append in wire order.
                            if (!((mutable_bitField0_ & 0x00000040) == 0x00000040)) {
                                list_ = new ArrayList<PushMessage>();
                                mutable_bitField0_ |= 0x00000040;
                            }
                            // Each entry is length-prefixed and parsed by PushMessage.PARSER, so a
                            // bad nested message fails the whole list parse.
                            list_.add(input.readMessage(PushMessage.PARSER, extensionRegistry));
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // The list is made unmodifiable even when parsing failed, so a partial result
                // cannot be changed through getListList.
                if (((mutable_bitField0_ & 0x00000040) == 0x00000040)) {
                    list_ = Collections.unmodifiableList(list_);
                }
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return PushMessageProtos.internal_static_com_elnolin_push_common_protobuffer_PushMessageList_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            PushMessageList.class, Builder.class);
        }

        public Parser<PushMessageList> getParserForType() {
            return PARSER;
        }

        /**
         * Presence mask for the six header fields, 0x1 to 0x20 in field order. The repeated list
         * has no bit.
         */
        private int bitField0_;
        // optional uint32 productID = 1;
        public static final int PRODUCTID_FIELD_NUMBER = 1;
        private int productID_;

        public boolean hasProductID() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public int getProductID() {
            return productID_;
        }

        // optional string devID = 2;
        public static final int DEVID_FIELD_NUMBER = 2;
        private Object devID_;

        public boolean hasDevID() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * Lazily decodes the stored bytes, caching the String only when they were valid UTF-8, as
         * PushMessage.getDevID does.
         */
        public String getDevID() {
            Object ref = devID_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    devID_ = s;
                }
                return s;
            }
        }

        public ByteString getDevIDBytes() {
            Object ref = devID_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                devID_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        // optional string userID = 3;
        public static final int USERID_FIELD_NUMBER = 3;
        private Object userID_;

        public boolean hasUserID() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        public String getUserID() {
            Object ref = userID_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    userID_ = s;
                }
                return s;
            }
        }

        public ByteString getUserIDBytes() {
            Object ref = userID_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                userID_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        // optional uint64 ID = 4;
        public static final int ID_FIELD_NUMBER = 4;
        private long iD_;

        public boolean hasID() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        public long getID() {
            return iD_;
        }

        // optional uint32 sendTAG = 5;
        public static final int SENDTAG_FIELD_NUMBER = 5;
        private int sendTAG_;

        public boolean hasSendTAG() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        /**
         * Returns field 5's value, or 0 if absent.
         */
        public int getSendTAG() {
            return sendTAG_;
        }

        // optional string centerServerID = 6;
        public static final int CENTERSERVERID_FIELD_NUMBER = 6;
        private Object centerServerID_;

        public boolean hasCenterServerID() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }

        public String getCenterServerID() {
            Object ref = centerServerID_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    centerServerID_ = s;
                }
                return s;
            }
        }

        public ByteString getCenterServerIDBytes() {
            Object ref = centerServerID_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                centerServerID_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        // repeated .com.elnolin.push.common.protobuffer.PushMessage list = 7;
        public static final int LIST_FIELD_NUMBER = 7;
        /**
         * Either the shared empty list or an unmodifiable list of parsed or built PushMessage
         * objects.
         */
        private List<PushMessage> list_;

        public List<PushMessage> getListList() {
            return list_;
        }

        public List<? extends PushMessageOrBuilder>
        getListOrBuilderList() {
            return list_;
        }

        public int getListCount() {
            return list_.size();
        }

        /**
         * Index lookup that throws IndexOutOfBoundsException outside 0 to getListCount()-1.
         */
        public PushMessage getList(int index) {
            return list_.get(index);
        }

        public PushMessageOrBuilder getListOrBuilder(
                int index) {
            return list_.get(index);
        }

        /**
         * Starts every header field at its default and list_ at the shared immutable empty list.
         */
        private void initFields() {
            productID_ = 0;
            devID_ = "";
            userID_ = "";
            iD_ = 0L;
            sendTAG_ = 0;
            centerServerID_ = "";
            list_ = Collections.emptyList();
        }

        /**
         * Completeness is checked recursively: each PushMessage checks its own MessageItem
         * entries, so a single item lacking type makes the whole list report false. The result is
         * cached.
         */
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) return isInitialized == 1;

            for (int i = 0; i < getListCount(); i++) {
                if (!getList(i).isInitialized()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
            }
            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes fields 1 to 6 when present, then each list entry as its own tag-58 record, then
         * the unknown fields. getSerializedSize runs first to fill the size cache.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeUInt32(1, productID_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeBytes(2, getDevIDBytes());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeBytes(3, getUserIDBytes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeUInt64(4, iD_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeUInt32(5, sendTAG_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                output.writeBytes(6, getCenterServerIDBytes());
            }
            for (int i = 0; i < list_.size(); i++) {
                output.writeMessage(7, list_.get(i));
            }
            getUnknownFields().writeTo(output);
        }

        /**
         * Example: sendTAG 1 costs 1 + 1 = 2, and one nested PushMessage of 12 bytes costs 1 tag +
         * 1 length + 12 = 14, making 16 when no other field is present.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream.computeUInt32Size(1, productID_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream.computeBytesSize(2, getDevIDBytes());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream.computeBytesSize(3, getUserIDBytes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream.computeUInt64Size(4, iD_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += CodedOutputStream.computeUInt32Size(5, sendTAG_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                size += CodedOutputStream.computeBytesSize(6, getCenterServerIDBytes());
            }
            for (int i = 0; i < list_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(7, list_.get(i));
            }
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        private static final long serialVersionUID = 0L;

        /**
         * Delegates Java serialization to the base class's replacement form holding the encoded
         * bytes.
         */
        protected Object writeReplace()
                throws ObjectStreamException {
            return super.writeReplace();
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(PushMessageList prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        @Override
        protected Builder newBuilderForType(
                BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        /**
         * Mutable counterpart of PushMessageList. Its mask matches the message for the six header
         * fields and adds 0x40 to record that list_ is a private mutable list. Because the list
         * comes last, no header bit needs shifting in buildPartial.
         */
        public static final class Builder extends
                GeneratedMessage.Builder<Builder>
                implements PushMessageListOrBuilder {
            public static final Descriptor getDescriptor() {
                return PushMessageProtos.internal_static_com_elnolin_push_common_protobuffer_PushMessageList_descriptor;
            }

            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return PushMessageProtos.internal_static_com_elnolin_push_common_protobuffer_PushMessageList_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                PushMessageList.class, Builder.class);
            }

            // Construct using com.elnolin.push.common.protobuffer.PushMessageProtos.PushMessageList.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            /**
             * Switches list to field-builder mode at construction only when alwaysUseFieldBuilders
             * is on.
             */
            private void maybeForceBuilderInitialization() {
                if (GeneratedMessage.alwaysUseFieldBuilders) {
                    getListFieldBuilder();
                }
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * Resets the six header fields and their bits, then empties the list in whichever
             * representation currently owns it.
             */
            public Builder clear() {
                super.clear();
                productID_ = 0;
                bitField0_ = (bitField0_ & ~0x00000001);
                devID_ = "";
                bitField0_ = (bitField0_ & ~0x00000002);
                userID_ = "";
                bitField0_ = (bitField0_ & ~0x00000004);
                iD_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000008);
                sendTAG_ = 0;
                bitField0_ = (bitField0_ & ~0x00000010);
                centerServerID_ = "";
                bitField0_ = (bitField0_ & ~0x00000020);
                if (listBuilder_ == null) {
                    list_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000040);
                } else {
                    listBuilder_.clear();
                }
                return this;
            }

            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public Descriptor getDescriptorForType() {
                return PushMessageProtos.internal_static_com_elnolin_push_common_protobuffer_PushMessageList_descriptor;
            }

            public PushMessageList getDefaultInstanceForType() {
                return PushMessageList.getDefaultInstance();
            }

            /**
             * Throws only when some nested PushMessage contains a MessageItem lacking type or
             * isCompressed.
             */
            public PushMessageList build() {
                PushMessageList result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Header bits map one to one, 0x1 to 0x20. The list is made unmodifiable and its
             * ownership bit cleared before the result shares it, so later builder changes copy
             * first.
             */
            public PushMessageList buildPartial() {
                PushMessageList result = new PushMessageList(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.productID_ = productID_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.devID_ = devID_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.userID_ = userID_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.iD_ = iD_;
                if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                    to_bitField0_ |= 0x00000010;
                }
                result.sendTAG_ = sendTAG_;
                if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
                    to_bitField0_ |= 0x00000020;
                }
                result.centerServerID_ = centerServerID_;
                if (listBuilder_ == null) {
                    if (((bitField0_ & 0x00000040) == 0x00000040)) {
                        list_ = Collections.unmodifiableList(list_);
                        bitField0_ = (bitField0_ & ~0x00000040);
                    }
                    result.list_ = list_;
                } else {
                    result.list_ = listBuilder_.build();
                }
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            public Builder mergeFrom(Message other) {
                if (other instanceof PushMessageList) {
                    return mergeFrom((PushMessageList) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Present header fields from other overwrite this builder's values. The list is
             * appended, or shared outright when this builder's list is empty, and unknown fields
             * are merged last.
             */
            public Builder mergeFrom(PushMessageList other) {
                if (other == PushMessageList.getDefaultInstance()) return this;
                if (other.hasProductID()) {
                    setProductID(other.getProductID());
                }
                if (other.hasDevID()) {
                    bitField0_ |= 0x00000002;
                    devID_ = other.devID_;
                    onChanged();
                }
                if (other.hasUserID()) {
                    bitField0_ |= 0x00000004;
                    userID_ = other.userID_;
                    onChanged();
                }
                if (other.hasID()) {
                    setID(other.getID());
                }
                if (other.hasSendTAG()) {
                    setSendTAG(other.getSendTAG());
                }
                if (other.hasCenterServerID()) {
                    bitField0_ |= 0x00000020;
                    centerServerID_ = other.centerServerID_;
                    onChanged();
                }
                if (listBuilder_ == null) {
                    if (!other.list_.isEmpty()) {
                        // Sharing other's immutable list with the ownership bit cleared defers
                        // copying until this builder next changes the list.
                        if (list_.isEmpty()) {
                            list_ = other.list_;
                            bitField0_ = (bitField0_ & ~0x00000040);
                        } else {
                            ensureListIsMutable();
                            list_.addAll(other.list_);
                        }
                        onChanged();
                    }
                } else {
                    if (!other.list_.isEmpty()) {
                        // An empty field builder is disposed and other's list adopted directly;
                        // the field builder is recreated only when alwaysUseFieldBuilders is set.
                        if (listBuilder_.isEmpty()) {
                            listBuilder_.dispose();
                            listBuilder_ = null;
                            list_ = other.list_;
                            bitField0_ = (bitField0_ & ~0x00000040);
                            listBuilder_ =
                                    GeneratedMessage.alwaysUseFieldBuilders ?
                                            getListFieldBuilder() : null;
                        } else {
                            listBuilder_.addAllMessages(other.list_);
                        }
                    }
                }
                this.mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            /**
             * Checks every nested PushMessage on each call without caching, because the builder
             * can still change.
             */
            public final boolean isInitialized() {
                for (int i = 0; i < getListCount(); i++) {
                    if (!getList(i).isInitialized()) {

                        return false;
                    }
                }
                return true;
            }

            /**
             * Merges whatever part of the stream was parsed, even when parsing throws, then lets
             * the exception propagate.
             */
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                PushMessageList parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (PushMessageList) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Builder mask: 0x1 to 0x20 mark the header fields, and 0x40 marks that list_ is owned
             * and mutable.
             */
            private int bitField0_;

            // optional uint32 productID = 1;
            private int productID_;

            public boolean hasProductID() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            public int getProductID() {
                return productID_;
            }

            /**
             * Stores productID, sets bit 0x1 and notifies a parent builder if one exists.
             */
            public Builder setProductID(int value) {
                bitField0_ |= 0x00000001;
                productID_ = value;
                onChanged();
                return this;
            }

            public Builder clearProductID() {
                bitField0_ = (bitField0_ & ~0x00000001);
                productID_ = 0;
                onChanged();
                return this;
            }

            // optional string devID = 2;
            private Object devID_ = "";

            public boolean hasDevID() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            public String getDevID() {
                Object ref = devID_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    devID_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getDevIDBytes() {
                Object ref = devID_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    devID_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * Rejects null; an empty String is stored and marks devID present.
             */
            public Builder setDevID(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                devID_ = value;
                onChanged();
                return this;
            }

            public Builder clearDevID() {
                bitField0_ = (bitField0_ & ~0x00000002);
                devID_ = getDefaultInstance().getDevID();
                onChanged();
                return this;
            }

            public Builder setDevIDBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                devID_ = value;
                onChanged();
                return this;
            }

            // optional string userID = 3;
            private Object userID_ = "";

            public boolean hasUserID() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            public String getUserID() {
                Object ref = userID_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    userID_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getUserIDBytes() {
                Object ref = userID_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    userID_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public Builder setUserID(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000004;
                userID_ = value;
                onChanged();
                return this;
            }

            public Builder clearUserID() {
                bitField0_ = (bitField0_ & ~0x00000004);
                userID_ = getDefaultInstance().getUserID();
                onChanged();
                return this;
            }

            public Builder setUserIDBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000004;
                userID_ = value;
                onChanged();
                return this;
            }

            // optional uint64 ID = 4;
            private long iD_;

            public boolean hasID() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }

            public long getID() {
                return iD_;
            }

            public Builder setID(long value) {
                bitField0_ |= 0x00000008;
                iD_ = value;
                onChanged();
                return this;
            }

            public Builder clearID() {
                bitField0_ = (bitField0_ & ~0x00000008);
                iD_ = 0L;
                onChanged();
                return this;
            }

            // optional uint32 sendTAG = 5;
            private int sendTAG_;

            public boolean hasSendTAG() {
                return ((bitField0_ & 0x00000010) == 0x00000010);
            }

            public int getSendTAG() {
                return sendTAG_;
            }

            /**
             * Stores field 5 with bit 0x10, the same bit the message uses for sendTAG.
             */
            public Builder setSendTAG(int value) {
                bitField0_ |= 0x00000010;
                sendTAG_ = value;
                onChanged();
                return this;
            }

            public Builder clearSendTAG() {
                bitField0_ = (bitField0_ & ~0x00000010);
                sendTAG_ = 0;
                onChanged();
                return this;
            }

            // optional string centerServerID = 6;
            private Object centerServerID_ = "";

            public boolean hasCenterServerID() {
                return ((bitField0_ & 0x00000020) == 0x00000020);
            }

            public String getCenterServerID() {
                Object ref = centerServerID_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    centerServerID_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getCenterServerIDBytes() {
                Object ref = centerServerID_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    centerServerID_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * Rejects null, then stores centerServerID with bit 0x20, the same bit as in the
             * message.
             */
            public Builder setCenterServerID(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000020;
                centerServerID_ = value;
                onChanged();
                return this;
            }

            public Builder clearCenterServerID() {
                bitField0_ = (bitField0_ & ~0x00000020);
                centerServerID_ = getDefaultInstance().getCenterServerID();
                onChanged();
                return this;
            }

            public Builder setCenterServerIDBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000020;
                centerServerID_ = value;
                onChanged();
                return this;
            }

            // repeated .com.elnolin.push.common.protobuffer.PushMessage list = 7;
            private List<PushMessage> list_ =
                    Collections.emptyList();

            /**
             * If bit 0x40 is clear, the list may be shared with a built message or be the empty
             * constant, so it is copied into a new ArrayList before any change.
             */
            private void ensureListIsMutable() {
                if (!((bitField0_ & 0x00000040) == 0x00000040)) {
                    list_ = new ArrayList<PushMessage>(list_);
                    bitField0_ |= 0x00000040;
                }
            }

            /**
             * Null until getListFieldBuilder creates it; after that it owns the entries and list_
             * is null, so every list accessor checks it first.
             */
            private RepeatedFieldBuilder<
                    PushMessage, PushMessage.Builder, PushMessageOrBuilder> listBuilder_;

            public List<PushMessage> getListList() {
                if (listBuilder_ == null) {
                    return Collections.unmodifiableList(list_);
                } else {
                    return listBuilder_.getMessageList();
                }
            }

            public int getListCount() {
                if (listBuilder_ == null) {
                    return list_.size();
                } else {
                    return listBuilder_.getCount();
                }
            }

            public PushMessage getList(int index) {
                if (listBuilder_ == null) {
                    return list_.get(index);
                } else {
                    return listBuilder_.getMessage(index);
                }
            }

            /**
             * Replaces an existing entry. In list mode null is rejected and a shared list is
             * copied before the change.
             */
            public Builder setList(
                    int index, PushMessage value) {
                if (listBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureListIsMutable();
                    list_.set(index, value);
                    onChanged();
                } else {
                    listBuilder_.setMessage(index, value);
                }
                return this;
            }

            /**
             * Builds the given PushMessage builder immediately, so its later changes do not show
             * here; its build() throws if a nested item is incomplete.
             */
            public Builder setList(
                    int index, PushMessage.Builder builderForValue) {
                if (listBuilder_ == null) {
                    ensureListIsMutable();
                    list_.set(index, builderForValue.build());
                    onChanged();
                } else {
                    listBuilder_.setMessage(index, builderForValue.build());
                }
                return this;
            }

            /**
             * Appends one PushMessage after existing entries, copying a shared list first.
             */
            public Builder addList(PushMessage value) {
                if (listBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureListIsMutable();
                    list_.add(value);
                    onChanged();
                } else {
                    listBuilder_.addMessage(value);
                }
                return this;
            }

            public Builder addList(
                    int index, PushMessage value) {
                if (listBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureListIsMutable();
                    list_.add(index, value);
                    onChanged();
                } else {
                    listBuilder_.addMessage(index, value);
                }
                return this;
            }

            public Builder addList(
                    PushMessage.Builder builderForValue) {
                if (listBuilder_ == null) {
                    ensureListIsMutable();
                    list_.add(builderForValue.build());
                    onChanged();
                } else {
                    listBuilder_.addMessage(builderForValue.build());
                }
                return this;
            }

            public Builder addList(
                    int index, PushMessage.Builder builderForValue) {
                if (listBuilder_ == null) {
                    ensureListIsMutable();
                    list_.add(index, builderForValue.build());
                    onChanged();
                } else {
                    listBuilder_.addMessage(index, builderForValue.build());
                }
                return this;
            }

            /**
             * Appends every element of values in order through the base builder's addAll helper,
             * after making the list private.
             */
            public Builder addAllList(
                    Iterable<? extends PushMessage> values) {
                if (listBuilder_ == null) {
                    ensureListIsMutable();
                    super.addAll(values, list_);
                    onChanged();
                } else {
                    listBuilder_.addAllMessages(values);
                }
                return this;
            }

            /**
             * Returns to the shared empty list and clears bit 0x40 instead of emptying a list that
             * a built message might share.
             */
            public Builder clearList() {
                if (listBuilder_ == null) {
                    list_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000040);
                    onChanged();
                } else {
                    listBuilder_.clear();
                }
                return this;
            }

            /**
             * Removes the entry at index after copying a shared list, so earlier built results
             * keep their entries.
             */
            public Builder removeList(int index) {
                if (listBuilder_ == null) {
                    ensureListIsMutable();
                    list_.remove(index);
                    onChanged();
                } else {
                    listBuilder_.remove(index);
                }
                return this;
            }

            /**
             * Switches to field-builder mode and returns a nested builder for the entry at index;
             * edits to it appear in the next build.
             */
            public PushMessage.Builder getListBuilder(
                    int index) {
                return getListFieldBuilder().getBuilder(index);
            }

            public PushMessageOrBuilder getListOrBuilder(
                    int index) {
                if (listBuilder_ == null) {
                    return list_.get(index);
                } else {
                    return listBuilder_.getMessageOrBuilder(index);
                }
            }

            public List<? extends PushMessageOrBuilder>
            getListOrBuilderList() {
                if (listBuilder_ != null) {
                    return listBuilder_.getMessageOrBuilderList();
                } else {
                    return Collections.unmodifiableList(list_);
                }
            }

            /**
             * Appends a builder for an empty PushMessage. Since PushMessage has no required
             * fields, it builds as it is unless items with missing fields are added to it.
             */
            public PushMessage.Builder addListBuilder() {
                return getListFieldBuilder().addBuilder(
                        PushMessage.getDefaultInstance());
            }

            public PushMessage.Builder addListBuilder(
                    int index) {
                return getListFieldBuilder().addBuilder(
                        index, PushMessage.getDefaultInstance());
            }

            public List<PushMessage.Builder>
            getListBuilderList() {
                return getListFieldBuilder().getBuilderList();
            }

            /**
             * Creates the field builder on first use from the current list, its ownership bit
             * 0x40, the parent for change notices and the clean flag, then sets list_ to null so
             * only one representation holds the entries.
             */
            private RepeatedFieldBuilder<
                    PushMessage, PushMessage.Builder, PushMessageOrBuilder>
            getListFieldBuilder() {
                if (listBuilder_ == null) {
                    listBuilder_ = new RepeatedFieldBuilder<
                            PushMessage, PushMessage.Builder, PushMessageOrBuilder>(
                            list_,
                            ((bitField0_ & 0x00000040) == 0x00000040),
                            getParentForChildren(),
                            isClean());
                    list_ = null;
                }
                return listBuilder_;
            }
        }
    }

    /**
     * Descriptor for the first message type in the file, assigned by index 0 in the static block
     * and read by MessageItem.getDescriptor.
     */
    private static Descriptor
            internal_static_com_elnolin_push_common_protobuffer_MessageItem_descriptor;
    /**
     * Reflection table for MessageItem, assigned in the static block and filled lazily by
     * ensureFieldAccessorsInitialized.
     */
    private static
    FieldAccessorTable
            internal_static_com_elnolin_push_common_protobuffer_MessageItem_fieldAccessorTable;
    /**
     * Descriptor for the second message type, assigned by index 1, which PushMessage reads.
     */
    private static Descriptor
            internal_static_com_elnolin_push_common_protobuffer_PushMessage_descriptor;
    private static
    FieldAccessorTable
            internal_static_com_elnolin_push_common_protobuffer_PushMessage_fieldAccessorTable;
    /**
     * Descriptor for the third message type, assigned by index 2, which PushMessageList reads.
     */
    private static Descriptor
            internal_static_com_elnolin_push_common_protobuffer_PushMessageList_descriptor;
    private static
    FieldAccessorTable
            internal_static_com_elnolin_push_common_protobuffer_PushMessageList_fieldAccessorTable;
    /**
     * File descriptor returned by getDescriptor; it is set inside the assigner below.
     */
    private static FileDescriptor descriptor;

    static {
        // Serialized descriptor of the whole file, split into string literals that the library
        // joins back together before parsing. The message types must stay in the order the
        // assigner indexes them (0, 1, 2), or each class would be handed the wrong descriptor.
        String[] descriptorData = {
                "\n\021PushMessage.proto\022#com.elnolin.push.co" +
                        "mmon.protobuffer\"?\n\013MessageItem\022\014\n\004type\030" +
                        "\001 \002(\r\022\024\n\014isCompressed\030\002 \002(\r\022\014\n\004data\030\003 \001(" +
                        "\014\"\225\003\n\013PushMessage\022\021\n\tproductID\030\001 \001(\r\022\r\n\005" +
                        "devID\030\002 \001(\t\022\016\n\006userID\030\003 \001(\t\022\n\n\002ID\030\004 \001(\004\022" +
                        ">\n\004msgs\030\005 \003(\01320.com.elnolin.push.common." +
                        "protobuffer.MessageItem\022\021\n\ttimeStamp\030\006 \001" +
                        "(\004\022\016\n\006prompt\030\007 \001(\r\022\r\n\005title\030\b \001(\t\022\017\n\007con" +
                        "tent\030\t \001(\t\022\020\n\bmyUserID\030\n \001(\t\022\017\n\007sendTAG\030" +
                        "\013 \001(\r\022\026\n\016centerServerID\030\014 \001(\t\022\014\n\004dict\030\r " +
                        "\001(\t\022\020\n\bclientID\030\016 \001(\t\022\n\n\002op\030\017 \001(\r\022\017\n\007gro" +
                        "upID\030\020 \001(\t\022\022\n\nmyUserName\030\021 \001(\t\022\022\n\nmyUser" +
                        "Icon\030\022 \001(\t\022\021\n\tnotifyUid\030\023 \003(\t\022\022\n\nattachD" +
                        "ict\030\024 \001(\t\"\270\001\n\017PushMessageList\022\021\n\tproduct" +
                        "ID\030\001 \001(\r\022\r\n\005devID\030\002 \001(\t\022\016\n\006userID\030\003 \001(\t\022" +
                        "\n\n\002ID\030\004 \001(\004\022\017\n\007sendTAG\030\005 \001(\r\022\026\n\016centerSe" +
                        "rverID\030\006 \001(\t\022>\n\004list\030\007 \003(\01320.com.elnolin" +
                        ".push.common.protobuffer.PushMessageB8\n#" +
                        "com.elnolin.push.common.protobufferB\021Pus" +
                        "hMessageProtos"
        };
        // Called back by the library once the FileDescriptor is built. It stores the root, picks
        // each message descriptor by its index and builds each accessor table from field names.
        // Those names are joined with prefixes such as get, has and set to find the accessor
        // methods by reflection, so "Type" must match getType, hasType and setType.
        InternalDescriptorAssigner assigner =
                new InternalDescriptorAssigner() {
                    public ExtensionRegistry assignDescriptors(
                            FileDescriptor root) {
                        descriptor = root;
                        internal_static_com_elnolin_push_common_protobuffer_MessageItem_descriptor =
                                getDescriptor().getMessageTypes().get(0);
                        internal_static_com_elnolin_push_common_protobuffer_MessageItem_fieldAccessorTable = new
                                FieldAccessorTable(
                                internal_static_com_elnolin_push_common_protobuffer_MessageItem_descriptor,
                                new String[]{"Type", "IsCompressed", "Data",});
                        internal_static_com_elnolin_push_common_protobuffer_PushMessage_descriptor =
                                getDescriptor().getMessageTypes().get(1);
                        internal_static_com_elnolin_push_common_protobuffer_PushMessage_fieldAccessorTable = new
                                FieldAccessorTable(
                                internal_static_com_elnolin_push_common_protobuffer_PushMessage_descriptor,
                                new String[]{"ProductID", "DevID", "UserID", "ID", "Msgs", "TimeStamp", "Prompt", "Title", "Content", "MyUserID", "SendTAG", "CenterServerID", "Dict", "ClientID", "Op", "GroupID", "MyUserName", "MyUserIcon", "NotifyUid", "AttachDict",});
                        internal_static_com_elnolin_push_common_protobuffer_PushMessageList_descriptor =
                                getDescriptor().getMessageTypes().get(2);
                        internal_static_com_elnolin_push_common_protobuffer_PushMessageList_fieldAccessorTable = new
                                FieldAccessorTable(
                                internal_static_com_elnolin_push_common_protobuffer_PushMessageList_descriptor,
                                new String[]{"ProductID", "DevID", "UserID", "ID", "SendTAG", "CenterServerID", "List",});
                        // Returning null tells the library that no extension registry is needed
                        // for this file.
                        return null;
                    }
                };
        // Parses the joined descriptor data with no dependency files (the empty array), then calls
        // the assigner, so every descriptor static above is set once class initialization
        // finishes.
        FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
                new FileDescriptor[]{
                }, assigner);
    }
}
