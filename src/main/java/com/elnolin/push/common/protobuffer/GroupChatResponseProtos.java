package com.elnolin.push.common.protobuffer;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GroupChatResponseProtos {
    private GroupChatResponseProtos() {
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
    }

    public interface GroupChatResponseOrBuilder extends MessageOrBuilder {
        boolean hasStatus();

        int getStatus();

        boolean hasMsg();

        String getMsg();

        ByteString getMsgBytes();

        boolean hasClientID();

        String getClientID();

        ByteString getClientIDBytes();

        List<GroupChatRequestProtos.GroupInfo> getGroupInfoList();

        GroupChatRequestProtos.GroupInfo getGroupInfo(int index);

        int getGroupInfoCount();

        List<? extends GroupChatRequestProtos.GroupInfoOrBuilder> getGroupInfoOrBuilderList();

        GroupChatRequestProtos.GroupInfoOrBuilder getGroupInfoOrBuilder(int index);
    }

    public static final class GroupChatResponse extends GeneratedMessage implements GroupChatResponseProtos.GroupChatResponseOrBuilder {
        private static final long serialVersionUID = 0L;
        private int bitField0_;
        public static final int STATUS_FIELD_NUMBER = 1;
        private int status_;
        public static final int MSG_FIELD_NUMBER = 2;
        private Object msg_;
        public static final int CLIENTID_FIELD_NUMBER = 3;
        private Object clientID_;
        public static final int GROUPINFO_FIELD_NUMBER = 4;
        private List<GroupChatRequestProtos.GroupInfo> groupInfo_;
        private final UnknownFieldSet unknownFields;
        private byte memoizedIsInitialized;
        private int memoizedSerializedSize;
        public static Parser<GroupChatResponse> PARSER = new AbstractParser<GroupChatResponse>() {
            public GroupChatResponseProtos.GroupChatResponse parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new GroupChatResponseProtos.GroupChatResponse(input, extensionRegistry);
            }
        };
        private static final GroupChatResponseProtos.GroupChatResponse defaultInstance = new GroupChatResponseProtos.GroupChatResponse(true);

        private GroupChatResponse(GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
            this.unknownFields = builder.getUnknownFields();
        }

        private GroupChatResponse(boolean noInit) {
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
            this.unknownFields = UnknownFieldSet.getDefaultInstance();
        }

        public static GroupChatResponse getDefaultInstance() {
            return defaultInstance;
        }

        public GroupChatResponse getDefaultInstanceForType() {
            return defaultInstance;
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private GroupChatResponse(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
            this.initFields();
            int mutable_bitField0_ = 0;
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();

            try {
                boolean done = false;

                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 8:
                            this.bitField0_ |= 1;
                            this.status_ = input.readUInt32();
                            break;
                        case 18:
                            this.bitField0_ |= 2;
                            this.msg_ = input.readBytes();
                            break;
                        case 26:
                            this.bitField0_ |= 4;
                            this.clientID_ = input.readBytes();
                            break;
                        case 34:
                            if ((mutable_bitField0_ & 8) != 8) {
                                this.groupInfo_ = new ArrayList();
                                mutable_bitField0_ |= 8;
                            }

                            this.groupInfo_.add(input.readMessage(GroupChatRequestProtos.GroupInfo.PARSER, extensionRegistry));
                            break;
                        default:
                            if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw (new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this);
            } finally {
                if ((mutable_bitField0_ & 8) == 8) {
                    this.groupInfo_ = Collections.unmodifiableList(this.groupInfo_);
                }

                this.unknownFields = unknownFields.build();
                this.makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return GroupChatResponseProtos.internal_static_com_elnolin_push_common_protobuffer_GroupChatResponse_descriptor;
        }

        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return GroupChatResponseProtos.internal_static_com_elnolin_push_common_protobuffer_GroupChatResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(GroupChatResponseProtos.GroupChatResponse.class, GroupChatResponseProtos.GroupChatResponse.Builder.class);
        }

        public Parser<GroupChatResponse> getParserForType() {
            return PARSER;
        }

        public boolean hasStatus() {
            return (this.bitField0_ & 1) == 1;
        }

        public int getStatus() {
            return this.status_;
        }

        public boolean hasMsg() {
            return (this.bitField0_ & 2) == 2;
        }

        public String getMsg() {
            Object ref = this.msg_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    this.msg_ = s;
                }

                return s;
            }
        }

        public ByteString getMsgBytes() {
            Object ref = this.msg_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.msg_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public boolean hasClientID() {
            return (this.bitField0_ & 4) == 4;
        }

        public String getClientID() {
            Object ref = this.clientID_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    this.clientID_ = s;
                }

                return s;
            }
        }

        public ByteString getClientIDBytes() {
            Object ref = this.clientID_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.clientID_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public List<GroupChatRequestProtos.GroupInfo> getGroupInfoList() {
            return this.groupInfo_;
        }

        public List<? extends GroupChatRequestProtos.GroupInfoOrBuilder> getGroupInfoOrBuilderList() {
            return this.groupInfo_;
        }

        public int getGroupInfoCount() {
            return this.groupInfo_.size();
        }

        public GroupChatRequestProtos.GroupInfo getGroupInfo(int index) {
            return this.groupInfo_.get(index);
        }

        public GroupChatRequestProtos.GroupInfoOrBuilder getGroupInfoOrBuilder(int index) {
            return this.groupInfo_.get(index);
        }

        private void initFields() {
            this.status_ = 0;
            this.msg_ = "";
            this.clientID_ = "";
            this.groupInfo_ = Collections.emptyList();
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            } else if (!this.hasStatus()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (!this.hasMsg()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            this.getSerializedSize();
            if ((this.bitField0_ & 1) == 1) {
                output.writeUInt32(1, this.status_);
            }

            if ((this.bitField0_ & 2) == 2) {
                output.writeBytes(2, this.getMsgBytes());
            }

            if ((this.bitField0_ & 4) == 4) {
                output.writeBytes(3, this.getClientIDBytes());
            }

            for (int i = 0; i < this.groupInfo_.size(); ++i) {
                output.writeMessage(4, this.groupInfo_.get(i));
            }

            this.getUnknownFields().writeTo(output);
        }

        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if ((this.bitField0_ & 1) == 1) {
                    size += CodedOutputStream.computeUInt32Size(1, this.status_);
                }

                if ((this.bitField0_ & 2) == 2) {
                    size += CodedOutputStream.computeBytesSize(2, this.getMsgBytes());
                }

                if ((this.bitField0_ & 4) == 4) {
                    size += CodedOutputStream.computeBytesSize(3, this.getClientIDBytes());
                }

                for (int i = 0; i < this.groupInfo_.size(); ++i) {
                    size += CodedOutputStream.computeMessageSize(4, this.groupInfo_.get(i));
                }

                size += this.getUnknownFields().getSerializedSize();
                this.memoizedSerializedSize = size;
                return size;
            }
        }

        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        public static GroupChatResponseProtos.GroupChatResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (PARSER.parseFrom(data));
        }

        public static GroupChatResponseProtos.GroupChatResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (PARSER.parseFrom(data, extensionRegistry));
        }

        public static GroupChatResponseProtos.GroupChatResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (PARSER.parseFrom(data));
        }

        public static GroupChatResponseProtos.GroupChatResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (PARSER.parseFrom(data, extensionRegistry));
        }

        public static GroupChatResponseProtos.GroupChatResponse parseFrom(InputStream input) throws IOException {
            return (PARSER.parseFrom(input));
        }

        public static GroupChatResponseProtos.GroupChatResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (PARSER.parseFrom(input, extensionRegistry));
        }

        public static GroupChatResponseProtos.GroupChatResponse parseDelimitedFrom(InputStream input) throws IOException {
            return (PARSER.parseDelimitedFrom(input));
        }

        public static GroupChatResponseProtos.GroupChatResponse parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (PARSER.parseDelimitedFrom(input, extensionRegistry));
        }

        public static GroupChatResponseProtos.GroupChatResponse parseFrom(CodedInputStream input) throws IOException {
            return (PARSER.parseFrom(input));
        }

        public static GroupChatResponseProtos.GroupChatResponse parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (PARSER.parseFrom(input, extensionRegistry));
        }

        public static GroupChatResponseProtos.GroupChatResponse.Builder newBuilder() {
            return GroupChatResponseProtos.GroupChatResponse.Builder.create();
        }

        public GroupChatResponseProtos.GroupChatResponse.Builder newBuilderForType() {
            return newBuilder();
        }

        public static GroupChatResponseProtos.GroupChatResponse.Builder newBuilder(GroupChatResponseProtos.GroupChatResponse prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public GroupChatResponseProtos.GroupChatResponse.Builder toBuilder() {
            return newBuilder(this);
        }

        protected GroupChatResponseProtos.GroupChatResponse.Builder newBuilderForType(BuilderParent parent) {
            GroupChatResponseProtos.GroupChatResponse.Builder builder = new GroupChatResponseProtos.GroupChatResponse.Builder(parent);
            return builder;
        }

        static {
            defaultInstance.initFields();
        }

        public static final class Builder extends GeneratedMessage.Builder<GroupChatResponseProtos.GroupChatResponse.Builder> implements GroupChatResponseProtos.GroupChatResponseOrBuilder {
            private int bitField0_;
            private int status_;
            private Object msg_;
            private Object clientID_;
            private RepeatedFieldBuilderV3<GroupChatRequestProtos.GroupInfo, GroupChatRequestProtos.GroupInfo.Builder, GroupChatRequestProtos.GroupInfoOrBuilder> groupInfoBuilder_;
            private List<GroupChatRequestProtos.GroupInfo> groupInfo_;

            public static final Descriptors.Descriptor getDescriptor() {
                return GroupChatResponseProtos.internal_static_com_elnolin_push_common_protobuffer_GroupChatResponse_descriptor;
            }

            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return GroupChatResponseProtos.internal_static_com_elnolin_push_common_protobuffer_GroupChatResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(GroupChatResponseProtos.GroupChatResponse.class, GroupChatResponseProtos.GroupChatResponse.Builder.class);
            }

            private Builder() {
                this.msg_ = "";
                this.clientID_ = "";
                this.groupInfo_ = Collections.emptyList();
                this.maybeForceBuilderInitialization();
            }

            private Builder(BuilderParent parent) {
                super(parent);
                this.msg_ = "";
                this.clientID_ = "";
                this.groupInfo_ = Collections.emptyList();
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (GroupChatResponseProtos.GroupChatResponse.alwaysUseFieldBuilders) {
                    this.getGroupInfoFieldBuilder();
                }

            }

            private static GroupChatResponseProtos.GroupChatResponse.Builder create() {
                return new GroupChatResponseProtos.GroupChatResponse.Builder();
            }

            public GroupChatResponseProtos.GroupChatResponse.Builder clear() {
                super.clear();
                this.status_ = 0;
                this.bitField0_ &= -2;
                this.msg_ = "";
                this.bitField0_ &= -3;
                this.clientID_ = "";
                this.bitField0_ &= -5;
                if (this.groupInfoBuilder_ == null) {
                    this.groupInfo_ = Collections.emptyList();
                    this.bitField0_ &= -9;
                } else {
                    this.groupInfoBuilder_.clear();
                }

                return this;
            }

            public GroupChatResponseProtos.GroupChatResponse.Builder clone() {
                return create().mergeFrom(this.buildPartial());
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return GroupChatResponseProtos.internal_static_com_elnolin_push_common_protobuffer_GroupChatResponse_descriptor;
            }

            public GroupChatResponseProtos.GroupChatResponse getDefaultInstanceForType() {
                return GroupChatResponseProtos.GroupChatResponse.getDefaultInstance();
            }

            public GroupChatResponseProtos.GroupChatResponse build() {
                GroupChatResponseProtos.GroupChatResponse result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public GroupChatResponseProtos.GroupChatResponse buildPartial() {
                GroupChatResponseProtos.GroupChatResponse result = new GroupChatResponseProtos.GroupChatResponse(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 1) == 1) {
                    to_bitField0_ |= 1;
                }

                result.status_ = this.status_;
                if ((from_bitField0_ & 2) == 2) {
                    to_bitField0_ |= 2;
                }

                result.msg_ = this.msg_;
                if ((from_bitField0_ & 4) == 4) {
                    to_bitField0_ |= 4;
                }

                result.clientID_ = this.clientID_;
                if (this.groupInfoBuilder_ == null) {
                    if ((this.bitField0_ & 8) == 8) {
                        this.groupInfo_ = Collections.unmodifiableList(this.groupInfo_);
                        this.bitField0_ &= -9;
                    }

                    result.groupInfo_ = this.groupInfo_;
                } else {
                    result.groupInfo_ = this.groupInfoBuilder_.build();
                }

                result.bitField0_ = to_bitField0_;
                this.onBuilt();
                return result;
            }

            public GroupChatResponseProtos.GroupChatResponse.Builder mergeFrom(Message other) {
                if (other instanceof GroupChatResponseProtos.GroupChatResponse) {
                    return this.mergeFrom((GroupChatResponseProtos.GroupChatResponse) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public GroupChatResponseProtos.GroupChatResponse.Builder mergeFrom(GroupChatResponseProtos.GroupChatResponse other) {
                if (other == GroupChatResponseProtos.GroupChatResponse.getDefaultInstance()) {
                    return this;
                } else {
                    if (other.hasStatus()) {
                        this.setStatus(other.getStatus());
                    }

                    if (other.hasMsg()) {
                        this.bitField0_ |= 2;
                        this.msg_ = other.msg_;
                        this.onChanged();
                    }

                    if (other.hasClientID()) {
                        this.bitField0_ |= 4;
                        this.clientID_ = other.clientID_;
                        this.onChanged();
                    }

                    if (this.groupInfoBuilder_ == null) {
                        if (!other.groupInfo_.isEmpty()) {
                            if (this.groupInfo_.isEmpty()) {
                                this.groupInfo_ = other.groupInfo_;
                                this.bitField0_ &= -9;
                            } else {
                                this.ensureGroupInfoIsMutable();
                                this.groupInfo_.addAll(other.groupInfo_);
                            }

                            this.onChanged();
                        }
                    } else if (!other.groupInfo_.isEmpty()) {
                        if (this.groupInfoBuilder_.isEmpty()) {
                            this.groupInfoBuilder_.dispose();
                            this.groupInfoBuilder_ = null;
                            this.groupInfo_ = other.groupInfo_;
                            this.bitField0_ &= -9;
                            this.groupInfoBuilder_ = GroupChatResponseProtos.GroupChatResponse.alwaysUseFieldBuilders ? this.getGroupInfoFieldBuilder() : null;
                        } else {
                            this.groupInfoBuilder_.addAllMessages(other.groupInfo_);
                        }
                    }

                    this.mergeUnknownFields(other.getUnknownFields());
                    return this;
                }
            }

            public final boolean isInitialized() {
                if (!this.hasStatus()) {
                    return false;
                } else if (!this.hasMsg()) {
                    return false;
                } else {
                    return true;
                }
            }

            public GroupChatResponseProtos.GroupChatResponse.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                GroupChatResponseProtos.GroupChatResponse parsedMessage = null;

                try {
                    parsedMessage = GroupChatResponseProtos.GroupChatResponse.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (GroupChatResponseProtos.GroupChatResponse) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            public boolean hasStatus() {
                return (this.bitField0_ & 1) == 1;
            }

            public int getStatus() {
                return this.status_;
            }

            public GroupChatResponseProtos.GroupChatResponse.Builder setStatus(int value) {
                this.bitField0_ |= 1;
                this.status_ = value;
                this.onChanged();
                return this;
            }

            public GroupChatResponseProtos.GroupChatResponse.Builder clearStatus() {
                this.bitField0_ &= -2;
                this.status_ = 0;
                this.onChanged();
                return this;
            }

            public boolean hasMsg() {
                return (this.bitField0_ & 2) == 2;
            }

            public String getMsg() {
                Object ref = this.msg_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.msg_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getMsgBytes() {
                Object ref = this.msg_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.msg_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public GroupChatResponseProtos.GroupChatResponse.Builder setMsg(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 2;
                    this.msg_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public GroupChatResponseProtos.GroupChatResponse.Builder clearMsg() {
                this.bitField0_ &= -3;
                this.msg_ = GroupChatResponseProtos.GroupChatResponse.getDefaultInstance().getMsg();
                this.onChanged();
                return this;
            }

            public GroupChatResponseProtos.GroupChatResponse.Builder setMsgBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 2;
                    this.msg_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public boolean hasClientID() {
                return (this.bitField0_ & 4) == 4;
            }

            public String getClientID() {
                Object ref = this.clientID_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.clientID_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getClientIDBytes() {
                Object ref = this.clientID_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.clientID_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public GroupChatResponseProtos.GroupChatResponse.Builder setClientID(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 4;
                    this.clientID_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public GroupChatResponseProtos.GroupChatResponse.Builder clearClientID() {
                this.bitField0_ &= -5;
                this.clientID_ = GroupChatResponseProtos.GroupChatResponse.getDefaultInstance().getClientID();
                this.onChanged();
                return this;
            }

            public GroupChatResponseProtos.GroupChatResponse.Builder setClientIDBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 4;
                    this.clientID_ = value;
                    this.onChanged();
                    return this;
                }
            }

            private void ensureGroupInfoIsMutable() {
                if ((this.bitField0_ & 8) != 8) {
                    this.groupInfo_ = new ArrayList(this.groupInfo_);
                    this.bitField0_ |= 8;
                }

            }

            public List<GroupChatRequestProtos.GroupInfo> getGroupInfoList() {
                return this.groupInfoBuilder_ == null ? Collections.unmodifiableList(this.groupInfo_) : this.groupInfoBuilder_.getMessageList();
            }

            public int getGroupInfoCount() {
                return this.groupInfoBuilder_ == null ? this.groupInfo_.size() : this.groupInfoBuilder_.getCount();
            }

            public GroupChatRequestProtos.GroupInfo getGroupInfo(int index) {
                return this.groupInfoBuilder_ == null ? this.groupInfo_.get(index) : this.groupInfoBuilder_.getMessage(index);
            }

            public GroupChatResponseProtos.GroupChatResponse.Builder setGroupInfo(int index, GroupChatRequestProtos.GroupInfo value) {
                if (this.groupInfoBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    this.ensureGroupInfoIsMutable();
                    this.groupInfo_.set(index, value);
                    this.onChanged();
                } else {
                    this.groupInfoBuilder_.setMessage(index, value);
                }

                return this;
            }

            public GroupChatResponseProtos.GroupChatResponse.Builder setGroupInfo(int index, GroupChatRequestProtos.GroupInfo.Builder builderForValue) {
                if (this.groupInfoBuilder_ == null) {
                    this.ensureGroupInfoIsMutable();
                    this.groupInfo_.set(index, builderForValue.build());
                    this.onChanged();
                } else {
                    this.groupInfoBuilder_.setMessage(index, builderForValue.build());
                }

                return this;
            }

            public GroupChatResponseProtos.GroupChatResponse.Builder addGroupInfo(GroupChatRequestProtos.GroupInfo value) {
                if (this.groupInfoBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    this.ensureGroupInfoIsMutable();
                    this.groupInfo_.add(value);
                    this.onChanged();
                } else {
                    this.groupInfoBuilder_.addMessage(value);
                }

                return this;
            }

            public GroupChatResponseProtos.GroupChatResponse.Builder addGroupInfo(int index, GroupChatRequestProtos.GroupInfo value) {
                if (this.groupInfoBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    this.ensureGroupInfoIsMutable();
                    this.groupInfo_.add(index, value);
                    this.onChanged();
                } else {
                    this.groupInfoBuilder_.addMessage(index, value);
                }

                return this;
            }

            public GroupChatResponseProtos.GroupChatResponse.Builder addGroupInfo(GroupChatRequestProtos.GroupInfo.Builder builderForValue) {
                if (this.groupInfoBuilder_ == null) {
                    this.ensureGroupInfoIsMutable();
                    this.groupInfo_.add(builderForValue.build());
                    this.onChanged();
                } else {
                    this.groupInfoBuilder_.addMessage(builderForValue.build());
                }

                return this;
            }

            public GroupChatResponseProtos.GroupChatResponse.Builder addGroupInfo(int index, GroupChatRequestProtos.GroupInfo.Builder builderForValue) {
                if (this.groupInfoBuilder_ == null) {
                    this.ensureGroupInfoIsMutable();
                    this.groupInfo_.add(index, builderForValue.build());
                    this.onChanged();
                } else {
                    this.groupInfoBuilder_.addMessage(index, builderForValue.build());
                }

                return this;
            }

            public GroupChatResponseProtos.GroupChatResponse.Builder addAllGroupInfo(Iterable<? extends GroupChatRequestProtos.GroupInfo> values) {
                if (this.groupInfoBuilder_ == null) {
                    this.ensureGroupInfoIsMutable();
                    GeneratedMessage.Builder.addAll(values, this.groupInfo_);
                    this.onChanged();
                } else {
                    this.groupInfoBuilder_.addAllMessages(values);
                }

                return this;
            }

            public GroupChatResponseProtos.GroupChatResponse.Builder clearGroupInfo() {
                if (this.groupInfoBuilder_ == null) {
                    this.groupInfo_ = Collections.emptyList();
                    this.bitField0_ &= -9;
                    this.onChanged();
                } else {
                    this.groupInfoBuilder_.clear();
                }

                return this;
            }

            public GroupChatResponseProtos.GroupChatResponse.Builder removeGroupInfo(int index) {
                if (this.groupInfoBuilder_ == null) {
                    this.ensureGroupInfoIsMutable();
                    this.groupInfo_.remove(index);
                    this.onChanged();
                } else {
                    this.groupInfoBuilder_.remove(index);
                }

                return this;
            }

            public GroupChatRequestProtos.GroupInfo.Builder getGroupInfoBuilder(int index) {
                return this.getGroupInfoFieldBuilder().getBuilder(index);
            }

            public GroupChatRequestProtos.GroupInfoOrBuilder getGroupInfoOrBuilder(int index) {
                return this.groupInfoBuilder_ == null ? this.groupInfo_.get(index) : this.groupInfoBuilder_.getMessageOrBuilder(index);
            }

            public List<? extends GroupChatRequestProtos.GroupInfoOrBuilder> getGroupInfoOrBuilderList() {
                return this.groupInfoBuilder_ != null ? this.groupInfoBuilder_.getMessageOrBuilderList() : Collections.unmodifiableList(this.groupInfo_);
            }

            public GroupChatRequestProtos.GroupInfo.Builder addGroupInfoBuilder() {
                return this.getGroupInfoFieldBuilder().addBuilder(GroupChatRequestProtos.GroupInfo.getDefaultInstance());
            }

            public GroupChatRequestProtos.GroupInfo.Builder addGroupInfoBuilder(int index) {
                return this.getGroupInfoFieldBuilder().addBuilder(index, GroupChatRequestProtos.GroupInfo.getDefaultInstance());
            }

            public List<GroupChatRequestProtos.GroupInfo.Builder> getGroupInfoBuilderList() {
                return this.getGroupInfoFieldBuilder().getBuilderList();
            }

            private RepeatedFieldBuilderV3<GroupChatRequestProtos.GroupInfo, GroupChatRequestProtos.GroupInfo.Builder, GroupChatRequestProtos.GroupInfoOrBuilder> getGroupInfoFieldBuilder() {
                if (this.groupInfoBuilder_ == null) {
                    this.groupInfoBuilder_ = new RepeatedFieldBuilderV3<>(this.groupInfo_, (this.bitField0_ & 8) == 8, this.getParentForChildren(), this.isClean());
                    this.groupInfo_ = null;
                }

                return this.groupInfoBuilder_;
            }
        }
    }
    private static Descriptors.Descriptor internal_static_com_elnolin_push_common_protobuffer_GroupChatResponse_descriptor;
    private static GeneratedMessage.FieldAccessorTable internal_static_com_elnolin_push_common_protobuffer_GroupChatResponse_fieldAccessorTable;
    private static Descriptors.FileDescriptor descriptor;

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    static {
        String[] descriptorData = new String[]{"\n\u0017GroupChatResponse.proto\u0012#com.elnolin.push.common.protobuffer\u001a\u0016GroupChatRequest.proto\"\u0085\u0001\n\u0011GroupChatResponse\u0012\u000e\n\u0006status\u0018\u0001 \u0002(\r\u0012\u000b\n\u0003msg\u0018\u0002 \u0002(\t\u0012\u0010\n\bclientID\u0018\u0003 \u0001(\t\u0012A\n\tgroupInfo\u0018\u0004 \u0003(\u000b2..com.elnolin.push.common.protobuffer.GroupInfoB>\n#com.elnolin.push.common.protobufferB\u0017GroupChatResponseProtos"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                GroupChatResponseProtos.descriptor = root;
                GroupChatResponseProtos.internal_static_com_elnolin_push_common_protobuffer_GroupChatResponse_descriptor = getDescriptor().getMessageTypes().get(0);
                GroupChatResponseProtos.internal_static_com_elnolin_push_common_protobuffer_GroupChatResponse_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(GroupChatResponseProtos.internal_static_com_elnolin_push_common_protobuffer_GroupChatResponse_descriptor, new String[]{"Status", "Msg", "ClientID", "GroupInfo"});
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[]{GroupChatRequestProtos.getDescriptor()}, assigner);
    }
}
