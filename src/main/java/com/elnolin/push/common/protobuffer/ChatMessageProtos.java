/*
 * Defines the ChatMessage protocol buffer type: a read-only message of fourteen fields (a required
 * unsigned op, optional numbers and strings, and a repeated notifyUid list), its mutable Builder,
 * and the descriptor that backs reflection. Static parseFrom methods hand input to PARSER, whose
 * private constructor reads tagged fields and marks each one seen in a presence bit mask. writeTo
 * emits the present fields and every notifyUid entry, after getSerializedSize has cached the
 * length. The Builder keeps a separate bit mask and copies its state into a new message in
 * buildPartial; build also rejects a message without op.
 */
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
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.UnmodifiableLazyStringList;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;
import java.util.Collections;
import java.util.List;

public final class ChatMessageProtos {
  /**
   * Not instantiable; the class only groups the message type with the descriptor state built in
   * its static block.
   */
  private ChatMessageProtos() {}
  /**
   * The body is empty, so calling it leaves the registry unchanged.
   */
  public static void registerAllExtensions(
      ExtensionRegistry registry) {
  }
  /**
   * Read-side view shared by ChatMessage and its Builder, so code that only reads fields can
   * accept either. Each singular field pairs a hasX presence check with getX, which gives the
   * default (0 or an empty string) when hasX is false. String fields also expose their raw UTF-8
   * form through getXBytes, and notifyUid is read by index, as a count, or as a whole list.
   */
  public interface ChatMessageOrBuilder extends
      MessageOrBuilder {

    /**
     * <code>required uint32 op = 1;</code>
     */
    boolean hasOp();
    /**
     * <code>required uint32 op = 1;</code>
     */
    int getOp();

    /**
     * <code>optional uint32 productID = 2;</code>
     */
    boolean hasProductID();
    /**
     * <code>optional uint32 productID = 2;</code>
     */
    int getProductID();

    /**
     * <code>optional string appSerect = 3;</code>
     */
    boolean hasAppSerect();
    /**
     * <code>optional string appSerect = 3;</code>
     */
    String getAppSerect();
    /**
     * <code>optional string appSerect = 3;</code>
     */
    ByteString
        getAppSerectBytes();

    /**
     * <code>optional string sendUserid = 4;</code>
     */
    boolean hasSendUserid();
    /**
     * <code>optional string sendUserid = 4;</code>
     */
    String getSendUserid();
    /**
     * <code>optional string sendUserid = 4;</code>
     */
    ByteString
        getSendUseridBytes();

    /**
     * <code>optional string receiveUserid = 5;</code>
     */
    boolean hasReceiveUserid();
    /**
     * <code>optional string receiveUserid = 5;</code>
     */
    String getReceiveUserid();
    /**
     * <code>optional string receiveUserid = 5;</code>
     */
    ByteString
        getReceiveUseridBytes();

    /**
     * <code>optional string content = 6;</code>
     */
    boolean hasContent();
    /**
     * <code>optional string content = 6;</code>
     */
    String getContent();
    /**
     * <code>optional string content = 6;</code>
     */
    ByteString
        getContentBytes();

    /**
     * <code>optional string clientID = 7;</code>
     */
    boolean hasClientID();
    /**
     * <code>optional string clientID = 7;</code>
     */
    String getClientID();
    /**
     * <code>optional string clientID = 7;</code>
     */
    ByteString
        getClientIDBytes();

    /**
     * <code>optional string groupID = 8;</code>
     */
    boolean hasGroupID();
    /**
     * <code>optional string groupID = 8;</code>
     */
    String getGroupID();
    /**
     * <code>optional string groupID = 8;</code>
     */
    ByteString
        getGroupIDBytes();

    /**
     * <code>optional string dict = 9;</code>
     */
    boolean hasDict();
    /**
     * <code>optional string dict = 9;</code>
     */
    String getDict();
    /**
     * <code>optional string dict = 9;</code>
     */
    ByteString
        getDictBytes();

    /**
     * <code>optional uint32 isGreeting = 10;</code>
     */
    boolean hasIsGreeting();
    /**
     * <code>optional uint32 isGreeting = 10;</code>
     */
    int getIsGreeting();

    /**
     * <code>optional string sendUserName = 11;</code>
     */
    boolean hasSendUserName();
    /**
     * <code>optional string sendUserName = 11;</code>
     */
    String getSendUserName();
    /**
     * <code>optional string sendUserName = 11;</code>
     */
    ByteString
        getSendUserNameBytes();

    /**
     * <code>optional string sendUserIcon = 12;</code>
     */
    boolean hasSendUserIcon();
    /**
     * <code>optional string sendUserIcon = 12;</code>
     */
    String getSendUserIcon();
    /**
     * <code>optional string sendUserIcon = 12;</code>
     */
    ByteString
        getSendUserIconBytes();

    /**
     * <code>repeated string notifyUid = 13;</code>
     */
    List<String>
        getNotifyUidList();
    /**
     * <code>repeated string notifyUid = 13;</code>
     */
    int getNotifyUidCount();
    /**
     * <code>repeated string notifyUid = 13;</code>
     */
    String getNotifyUid(int index);
    /**
     * <code>repeated string notifyUid = 13;</code>
     */
    ByteString
        getNotifyUidBytes(int index);

    /**
     * <code>optional string attachDict = 14;</code>
     */
    boolean hasAttachDict();
    /**
     * <code>optional string attachDict = 14;</code>
     */
    String getAttachDict();
    /**
     * <code>optional string attachDict = 14;</code>
     */
    ByteString
        getAttachDictBytes();
  }
  /**
   * Protobuf type {@code com.elnolin.push.common.protobuffer.ChatMessage}
   */
  public static final class ChatMessage extends
      GeneratedMessage implements
      ChatMessageOrBuilder {
    // Use ChatMessage.newBuilder() to construct.
    private ChatMessage(GeneratedMessage.Builder<?> builder) {
      // Used only by Builder.buildPartial, which assigns every field and the presence mask right
      // after this returns; the unknown fields are taken from the builder here.
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Used only for defaultInstance in the static block below: object fields stay null until
     * initFields runs there, and the unknown-field set is the empty one.
     */
    private ChatMessage(boolean noInit) { this.unknownFields = UnknownFieldSet.getDefaultInstance(); }

    /**
     * Shared all-default instance whose presence mask is 0, so every hasX on it is false;
     * Builder.mergeFrom compares against it by identity to skip merging.
     */
    private static final ChatMessage defaultInstance;
    public static ChatMessage getDefaultInstance() {
      return defaultInstance;
    }

    public ChatMessage getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Fields whose numbers this type does not declare are kept here and written back by writeTo,
     * so reading and rewriting a message keeps them.
     */
    private final UnknownFieldSet unknownFields;
    @Override
    public final UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    private ChatMessage(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Parsing constructor: initFields runs first so any field missing from the input reads as
      // its default. mutable_bitField0_ is local to this parse and only records whether notifyUid_
      // has been swapped for a fresh growable list; it is separate from the bitField0_ presence
      // bits.
      initFields();
      int mutable_bitField0_ = 0;
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          // Each tag packs field number and wire type as (number << 3) | type: case 8 is field 1
          // with type 0, a varint, and case 26 is field 3 (3 << 3 = 24) with type 2,
          // length-delimited. readTag returns 0 at the end of the input, which ends the loop.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              // Any tag not listed below is stored in unknownFields by parseUnknownField; a false
              // return, as for an end-group tag, also stops the loop. The default label sitting
              // before the other cases does not affect which case a tag matches.
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 8: {
              // Every singular case sets its presence bit and then stores the value; if a field
              // occurs twice in the input, the later value overwrites the earlier one.
              bitField0_ |= 0x00000001;
              // readUInt32 returns a Java int, so wire values of 2^31 or more arrive negative; for
              // example 4294967295 reads as -1.
              op_ = input.readUInt32();
              break;
            }
            case 16: {
              bitField0_ |= 0x00000002;
              productID_ = input.readUInt32();
              break;
            }
            case 26: {
              bitField0_ |= 0x00000004;
              // String fields are kept as raw ByteString and only decoded by the getters, so
              // parsing does no UTF-8 work and accepts bytes that are not valid UTF-8.
              appSerect_ = input.readBytes();
              break;
            }
            case 34: {
              bitField0_ |= 0x00000008;
              sendUserid_ = input.readBytes();
              break;
            }
            case 42: {
              bitField0_ |= 0x00000010;
              receiveUserid_ = input.readBytes();
              break;
            }
            case 50: {
              bitField0_ |= 0x00000020;
              content_ = input.readBytes();
              break;
            }
            case 58: {
              bitField0_ |= 0x00000040;
              clientID_ = input.readBytes();
              break;
            }
            case 66: {
              bitField0_ |= 0x00000080;
              groupID_ = input.readBytes();
              break;
            }
            case 74: {
              bitField0_ |= 0x00000100;
              dict_ = input.readBytes();
              break;
            }
            case 80: {
              bitField0_ |= 0x00000200;
              // Field 10 arrives as a varint under tag 80 (10 << 3 | 0), like op and productID.
              isGreeting_ = input.readUInt32();
              break;
            }
            case 90: {
              bitField0_ |= 0x00000400;
              sendUserName_ = input.readBytes();
              break;
            }
            case 98: {
              bitField0_ |= 0x00000800;
              sendUserIcon_ = input.readBytes();
              break;
            }
            case 106: {
              // The first notifyUid entry replaces the shared empty list from initFields with a
              // fresh one, since that shared list is used by every instance and must not be
              // modified; later entries append to the same list, keeping input order.
              if (!((mutable_bitField0_ & 0x00001000) == 0x00001000)) {
                notifyUid_ = new LazyStringArrayList();
                mutable_bitField0_ |= 0x00001000;
              }
              notifyUid_.add(input.readBytes());
              break;
            }
            case 114: {
              // attachDict takes presence bit 0x1000 on the message because notifyUid needs no
              // presence bit here; the Builder keeps attachDict at 0x2000.
              bitField0_ |= 0x00001000;
              attachDict_ = input.readBytes();
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // On malformed input the exception carries this partly filled message, so
        // Builder.mergeFrom can keep what was read before the failure; other I/O errors are
        // wrapped into the same exception type with the same partial message.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // Runs on success and on failure alike, so even the partial message attached to an
        // exception has a read-only notifyUid list and a built unknown-field set.
        if (((mutable_bitField0_ & 0x00001000) == 0x00001000)) {
          notifyUid_ = new UnmodifiableLazyStringList(notifyUid_);
        }
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final Descriptors.Descriptor
        getDescriptor() {
      // Reads the static field that the outer class's static block assigns; it stays null until
      // that block has run.
      return ChatMessageProtos.internal_static_com_elnolin_push_common_protobuffer_ChatMessage_descriptor;
    }

    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      // ensureFieldAccessorsInitialized resolves the reflection accessors against the message and
      // builder classes on its first call and returns the same table afterwards.
      return ChatMessageProtos.internal_static_com_elnolin_push_common_protobuffer_ChatMessage_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              ChatMessage.class, ChatMessage.Builder.class);
    }

    /**
     * The single parser every static parseFrom and parseDelimitedFrom goes through;
     * parsePartialFrom itself does not check for op, while the library's parseFrom entry points
     * check the result after it returns.
     */
    public static Parser<ChatMessage> PARSER =
        new AbstractParser<ChatMessage>() {
      public ChatMessage parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new ChatMessage(input, extensionRegistry);
      }
    };

    @Override
    public Parser<ChatMessage> getParserForType() {
      return PARSER;
    }

    /**
     * Presence mask: bits 0x1 through 0x800 belong to fields 1 to 12 in number order and 0x1000 to
     * attachDict; notifyUid has no bit, since its presence is its entry count.
     */
    private int bitField0_;
    public static final int OP_FIELD_NUMBER = 1;
    private int op_;
    /**
     * <code>required uint32 op = 1;</code>
     */
    public boolean hasOp() {
      // Presence comes from the bit alone, not from the value, so a parsed op of 0 still makes
      // hasOp true.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>required uint32 op = 1;</code>
     */
    public int getOp() {
      return op_;
    }

    public static final int PRODUCTID_FIELD_NUMBER = 2;
    private int productID_;
    /**
     * <code>optional uint32 productID = 2;</code>
     */
    public boolean hasProductID() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>optional uint32 productID = 2;</code>
     */
    public int getProductID() {
      return productID_;
    }

    public static final int APPSERECT_FIELD_NUMBER = 3;
    private Object appSerect_;
    /**
     * <code>optional string appSerect = 3;</code>
     */
    public boolean hasAppSerect() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <code>optional string appSerect = 3;</code>
     */
    public String getAppSerect() {
      // Decodes the stored bytes and replaces them with the String only when they were valid
      // UTF-8; invalid bytes stay stored, so getAppSerectBytes and writeTo still return them
      // unchanged, while each call here decodes them again with replacement characters.
      Object ref = appSerect_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          appSerect_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string appSerect = 3;</code>
     */
    public ByteString
        getAppSerectBytes() {
      // The reverse cache: a stored String is encoded once and the ByteString kept, so repeated
      // writeTo and getSerializedSize calls do not encode it again; the field can switch between
      // the two forms as the getters are called.
      Object ref = appSerect_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        appSerect_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int SENDUSERID_FIELD_NUMBER = 4;
    private Object sendUserid_;
    /**
     * <code>optional string sendUserid = 4;</code>
     */
    public boolean hasSendUserid() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * <code>optional string sendUserid = 4;</code>
     */
    public String getSendUserid() {
      // Decoded and cached under the same valid-UTF-8 rule as getAppSerect; e.g. the bytes 0xC3
      // 0xA9 decode to é and are cached as a String, while a lone 0xFF yields a replacement
      // character and stays as bytes.
      Object ref = sendUserid_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          sendUserid_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string sendUserid = 4;</code>
     */
    public ByteString
        getSendUseridBytes() {
      // Gives the bytes that writeTo emits under tag 34 (4 << 3 | 2).
      Object ref = sendUserid_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        sendUserid_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int RECEIVEUSERID_FIELD_NUMBER = 5;
    private Object receiveUserid_;
    /**
     * <code>optional string receiveUserid = 5;</code>
     */
    public boolean hasReceiveUserid() {
      // receiveUserid is field 5 with presence bit 0x10, read from tag 42 in the parsing
      // constructor.
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    /**
     * <code>optional string receiveUserid = 5;</code>
     */
    public String getReceiveUserid() {
      // Same lazy decoding as the other string getters; the returned String may differ from the
      // stored bytes only when they are not valid UTF-8.
      Object ref = receiveUserid_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          receiveUserid_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string receiveUserid = 5;</code>
     */
    public ByteString
        getReceiveUseridBytes() {
      Object ref = receiveUserid_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        receiveUserid_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int CONTENT_FIELD_NUMBER = 6;
    private Object content_;
    /**
     * <code>optional string content = 6;</code>
     */
    public boolean hasContent() {
      // content is field 6 with presence bit 0x20 and tag 50.
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    /**
     * <code>optional string content = 6;</code>
     */
    public String getContent() {
      // A present but empty content still reports hasContent as true, because presence is taken
      // from the bit, not from the string's length.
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
    /**
     * <code>optional string content = 6;</code>
     */
    public ByteString
        getContentBytes() {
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

    public static final int CLIENTID_FIELD_NUMBER = 7;
    private Object clientID_;
    /**
     * <code>optional string clientID = 7;</code>
     */
    public boolean hasClientID() {
      // clientID is field 7 with presence bit 0x40 and tag 58.
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    /**
     * <code>optional string clientID = 7;</code>
     */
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
    /**
     * <code>optional string clientID = 7;</code>
     */
    public ByteString
        getClientIDBytes() {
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

    public static final int GROUPID_FIELD_NUMBER = 8;
    private Object groupID_;
    /**
     * <code>optional string groupID = 8;</code>
     */
    public boolean hasGroupID() {
      // groupID is field 8 with presence bit 0x80 and tag 66.
      return ((bitField0_ & 0x00000080) == 0x00000080);
    }
    /**
     * <code>optional string groupID = 8;</code>
     */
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
    /**
     * <code>optional string groupID = 8;</code>
     */
    public ByteString
        getGroupIDBytes() {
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

    public static final int DICT_FIELD_NUMBER = 9;
    private Object dict_;
    /**
     * <code>optional string dict = 9;</code>
     */
    public boolean hasDict() {
      // dict is field 9 with presence bit 0x100 and tag 74; its text is handled like every other
      // string field.
      return ((bitField0_ & 0x00000100) == 0x00000100);
    }
    /**
     * <code>optional string dict = 9;</code>
     */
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
    /**
     * <code>optional string dict = 9;</code>
     */
    public ByteString
        getDictBytes() {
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

    public static final int ISGREETING_FIELD_NUMBER = 10;
    private int isGreeting_;
    /**
     * <code>optional uint32 isGreeting = 10;</code>
     */
    public boolean hasIsGreeting() {
      // isGreeting is field 10 with presence bit 0x200; it is a plain number, read and written as
      // a varint.
      return ((bitField0_ & 0x00000200) == 0x00000200);
    }
    /**
     * <code>optional uint32 isGreeting = 10;</code>
     */
    public int getIsGreeting() {
      return isGreeting_;
    }

    public static final int SENDUSERNAME_FIELD_NUMBER = 11;
    private Object sendUserName_;
    /**
     * <code>optional string sendUserName = 11;</code>
     */
    public boolean hasSendUserName() {
      // sendUserName is field 11 with presence bit 0x400 and tag 90.
      return ((bitField0_ & 0x00000400) == 0x00000400);
    }
    /**
     * <code>optional string sendUserName = 11;</code>
     */
    public String getSendUserName() {
      Object ref = sendUserName_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          sendUserName_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string sendUserName = 11;</code>
     */
    public ByteString
        getSendUserNameBytes() {
      Object ref = sendUserName_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        sendUserName_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int SENDUSERICON_FIELD_NUMBER = 12;
    private Object sendUserIcon_;
    /**
     * <code>optional string sendUserIcon = 12;</code>
     */
    public boolean hasSendUserIcon() {
      // sendUserIcon is field 12 with presence bit 0x800 and tag 98.
      return ((bitField0_ & 0x00000800) == 0x00000800);
    }
    /**
     * <code>optional string sendUserIcon = 12;</code>
     */
    public String getSendUserIcon() {
      Object ref = sendUserIcon_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          sendUserIcon_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string sendUserIcon = 12;</code>
     */
    public ByteString
        getSendUserIconBytes() {
      Object ref = sendUserIcon_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        sendUserIcon_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int NOTIFYUID_FIELD_NUMBER = 13;
    private LazyStringList notifyUid_;
    /**
     * <code>repeated string notifyUid = 13;</code>
     */
    public List<String>
        getNotifyUidList() {
      // Returns the message's own list without copying; after parsing or buildPartial it is
      // wrapped read-only, and otherwise it is the shared empty list from initFields.
      return notifyUid_;
    }
    /**
     * <code>repeated string notifyUid = 13;</code>
     */
    public int getNotifyUidCount() {
      return notifyUid_.size();
    }
    /**
     * <code>repeated string notifyUid = 13;</code>
     */
    public String getNotifyUid(int index) {
      // Index must lie from 0 to count minus 1; other indexes throw as in List.get.
      return notifyUid_.get(index);
    }
    /**
     * <code>repeated string notifyUid = 13;</code>
     */
    public ByteString
        getNotifyUidBytes(int index) {
      // Gives the entry's UTF-8 bytes; writeTo and getSerializedSize use this form rather than the
      // String.
      return notifyUid_.getByteString(index);
    }

    public static final int ATTACHDICT_FIELD_NUMBER = 14;
    private Object attachDict_;
    /**
     * <code>optional string attachDict = 14;</code>
     */
    public boolean hasAttachDict() {
      // attachDict is field 14 with message presence bit 0x1000 and tag 114.
      return ((bitField0_ & 0x00001000) == 0x00001000);
    }
    /**
     * <code>optional string attachDict = 14;</code>
     */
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
    /**
     * <code>optional string attachDict = 14;</code>
     */
    public ByteString
        getAttachDictBytes() {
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

    private void initFields() {
      // Sets every field to its default (0 for numbers, empty string for strings, the shared empty
      // list for notifyUid) without touching the presence mask; it runs for defaultInstance and at
      // the start of each parse.
      op_ = 0;
      productID_ = 0;
      appSerect_ = "";
      sendUserid_ = "";
      receiveUserid_ = "";
      content_ = "";
      clientID_ = "";
      groupID_ = "";
      dict_ = "";
      isGreeting_ = 0;
      sendUserName_ = "";
      sendUserIcon_ = "";
      notifyUid_ = LazyStringArrayList.EMPTY;
      attachDict_ = "";
    }
    /**
     * Cache for isInitialized: -1 means not yet checked, 0 false, 1 true. Caching holds because a
     * message's presence bits do not change after construction.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      // op is the only required field, so it alone decides; e.g. a message parsed from bytes
      // holding only field 2 returns false here, and Builder.build would refuse it.
      if (!hasOp()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // The result is ignored; the call only fills memoizedSerializedSize before any bytes are
      // written.
      getSerializedSize();
      // Fields go out in field-number order, each only when its presence bit is set; a field with
      // its bit clear writes nothing, even if it holds a value.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeUInt32(1, op_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeUInt32(2, productID_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeBytes(3, getAppSerectBytes());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeBytes(4, getSendUseridBytes());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeBytes(5, getReceiveUseridBytes());
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeBytes(6, getContentBytes());
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.writeBytes(7, getClientIDBytes());
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        output.writeBytes(8, getGroupIDBytes());
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        output.writeBytes(9, getDictBytes());
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        output.writeUInt32(10, isGreeting_);
      }
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        output.writeBytes(11, getSendUserNameBytes());
      }
      if (((bitField0_ & 0x00000800) == 0x00000800)) {
        output.writeBytes(12, getSendUserIconBytes());
      }
      // notifyUid has no presence check: each entry is written as its own field-13 record in list
      // order, and an empty list writes nothing.
      for (int i = 0; i < notifyUid_.size(); i++) {
        output.writeBytes(13, notifyUid_.getByteString(i));
      }
      if (((bitField0_ & 0x00001000) == 0x00001000)) {
        output.writeBytes(14, getAttachDictBytes());
      }
      // Unknown fields kept from parsing are appended after all declared fields.
      getUnknownFields().writeTo(output);
    }

    /**
     * -1 means not yet computed. Once set it is never recomputed, because fields and presence bits
     * are fixed after construction and the string caching changes only their form, not their
     * encoded length.
     */
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // computeUInt32Size counts the one-byte tag plus the value's varint; e.g. op 300 needs two
        // varint bytes, so the field costs 3 bytes.
        size += CodedOutputStream
          .computeUInt32Size(1, op_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream
          .computeUInt32Size(2, productID_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        // computeBytesSize counts the tag, a varint length prefix and the bytes; e.g. a 5-byte
        // appSerect costs 1 + 1 + 5 = 7 bytes.
        size += CodedOutputStream
          .computeBytesSize(3, getAppSerectBytes());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += CodedOutputStream
          .computeBytesSize(4, getSendUseridBytes());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += CodedOutputStream
          .computeBytesSize(5, getReceiveUseridBytes());
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += CodedOutputStream
          .computeBytesSize(6, getContentBytes());
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += CodedOutputStream
          .computeBytesSize(7, getClientIDBytes());
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        size += CodedOutputStream
          .computeBytesSize(8, getGroupIDBytes());
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        size += CodedOutputStream
          .computeBytesSize(9, getDictBytes());
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        size += CodedOutputStream
          .computeUInt32Size(10, isGreeting_);
      }
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        size += CodedOutputStream
          .computeBytesSize(11, getSendUserNameBytes());
      }
      if (((bitField0_ & 0x00000800) == 0x00000800)) {
        size += CodedOutputStream
          .computeBytesSize(12, getSendUserIconBytes());
      }
      {
        // Each entry costs its length prefix plus its bytes, with no tag counted here; e.g.
        // entries "ab" and "c" give (1 + 2) + (1 + 1) = 5.
        int dataSize = 0;
        for (int i = 0; i < notifyUid_.size(); i++) {
          dataSize += CodedOutputStream
            .computeBytesSizeNoTag(notifyUid_.getByteString(i));
        }
        size += dataSize;
        // Adds one tag byte per entry, since tag 106 is below 128 and so its varint is a single
        // byte; the two entries above total 5 + 2 = 7 bytes.
        size += 1 * getNotifyUidList().size();
      }
      if (((bitField0_ & 0x00001000) == 0x00001000)) {
        size += CodedOutputStream
          .computeBytesSize(14, getAttachDictBytes());
      }
      // Unknown fields carried from parsing are counted too, matching what writeTo appends at the
      // end.
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Fixed version for Java serialization; writeReplace hands the serialized form over to the
     * base class.
     */
    private static final long serialVersionUID = 0L;
    @Override
    protected Object writeReplace()
        throws ObjectStreamException {
      return super.writeReplace();
    }

    public static ChatMessage parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      // Every parseFrom overload delegates to PARSER, whose library entry points fail when the
      // parsed message lacks op.
      return PARSER.parseFrom(data);
    }
    public static ChatMessage parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static ChatMessage parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static ChatMessage parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static ChatMessage parseFrom(InputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }
    public static ChatMessage parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static ChatMessage parseDelimitedFrom(InputStream input)
        throws IOException {
      // Reads a varint length prefix, then exactly that many bytes, so several messages can follow
      // one another on one stream; at a clean end of stream it returns null instead of throwing.
      return PARSER.parseDelimitedFrom(input);
    }
    public static ChatMessage parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static ChatMessage parseFrom(
        CodedInputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }
    public static ChatMessage parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * newBuilder starts empty; newBuilder(prototype) merges the prototype's present fields into a
     * fresh builder, and toBuilder does that for this message.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(ChatMessage prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      // Creates a builder attached to a parent builder, which the library uses when this message
      // is edited as part of an enclosing builder.
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code com.elnolin.push.common.protobuffer.ChatMessage}
     */
    public static final class Builder extends
        GeneratedMessage.Builder<Builder> implements
        ChatMessageOrBuilder {
      public static final Descriptors.Descriptor
          getDescriptor() {
        // Same descriptor and accessor table as the message, so reflection on the builder finds
        // setX and clearX through the names listed in the static block.
        return ChatMessageProtos.internal_static_com_elnolin_push_common_protobuffer_ChatMessage_descriptor;
      }

      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return ChatMessageProtos.internal_static_com_elnolin_push_common_protobuffer_ChatMessage_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                ChatMessage.class, ChatMessage.Builder.class);
      }

      // Construct using com.elnolin.push.common.protobuffer.ChatMessageProtos.ChatMessage.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        // Parent-linked builder created through newBuilderForType(BuilderParent); the base class
        // keeps the parent reference.
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        // Only path to a plain builder; newBuilder and clone both come through here.
        return new Builder();
      }

      public Builder clear() {
        // Resets every field and bit to a fresh builder's state. Bit 0x1000 here is not presence
        // but notifyUid ownership, so clearing it makes the next add copy the shared empty list
        // instead of writing into it; attachDict's presence bit on the builder is 0x2000.
        super.clear();
        op_ = 0;
        bitField0_ = (bitField0_ & ~0x00000001);
        productID_ = 0;
        bitField0_ = (bitField0_ & ~0x00000002);
        appSerect_ = "";
        bitField0_ = (bitField0_ & ~0x00000004);
        sendUserid_ = "";
        bitField0_ = (bitField0_ & ~0x00000008);
        receiveUserid_ = "";
        bitField0_ = (bitField0_ & ~0x00000010);
        content_ = "";
        bitField0_ = (bitField0_ & ~0x00000020);
        clientID_ = "";
        bitField0_ = (bitField0_ & ~0x00000040);
        groupID_ = "";
        bitField0_ = (bitField0_ & ~0x00000080);
        dict_ = "";
        bitField0_ = (bitField0_ & ~0x00000100);
        isGreeting_ = 0;
        bitField0_ = (bitField0_ & ~0x00000200);
        sendUserName_ = "";
        bitField0_ = (bitField0_ & ~0x00000400);
        sendUserIcon_ = "";
        bitField0_ = (bitField0_ & ~0x00000800);
        notifyUid_ = LazyStringArrayList.EMPTY;
        bitField0_ = (bitField0_ & ~0x00001000);
        attachDict_ = "";
        bitField0_ = (bitField0_ & ~0x00002000);
        return this;
      }

      public Builder clone() {
        // Goes through buildPartial so the copy shares no list this builder still owns:
        // buildPartial hands notifyUid over read-only and drops this builder's ownership, so both
        // builders copy before their next edit.
        return create().mergeFrom(buildPartial());
      }

      public Descriptors.Descriptor
          getDescriptorForType() {
        return ChatMessageProtos.internal_static_com_elnolin_push_common_protobuffer_ChatMessage_descriptor;
      }

      public ChatMessage getDefaultInstanceForType() {
        return ChatMessage.getDefaultInstance();
      }

      public ChatMessage build() {
        // buildPartial plus the op check; without op it throws an unchecked
        // UninitializedMessageException and the partly built message is discarded.
        ChatMessage result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public ChatMessage buildPartial() {
        // Values are copied even for fields whose bit is clear, which then hold their defaults;
        // only to_bitField0_ decides which fields the message reports as present.
        ChatMessage result = new ChatMessage(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.op_ = op_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.productID_ = productID_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.appSerect_ = appSerect_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.sendUserid_ = sendUserid_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.receiveUserid_ = receiveUserid_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
          to_bitField0_ |= 0x00000020;
        }
        result.content_ = content_;
        if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
          to_bitField0_ |= 0x00000040;
        }
        result.clientID_ = clientID_;
        if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
          to_bitField0_ |= 0x00000080;
        }
        result.groupID_ = groupID_;
        if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
          to_bitField0_ |= 0x00000100;
        }
        result.dict_ = dict_;
        if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
          to_bitField0_ |= 0x00000200;
        }
        result.isGreeting_ = isGreeting_;
        if (((from_bitField0_ & 0x00000400) == 0x00000400)) {
          to_bitField0_ |= 0x00000400;
        }
        result.sendUserName_ = sendUserName_;
        if (((from_bitField0_ & 0x00000800) == 0x00000800)) {
          to_bitField0_ |= 0x00000800;
        }
        result.sendUserIcon_ = sendUserIcon_;
        // Passes the builder's list to the message wrapped read-only and drops the ownership bit,
        // so later builder edits copy first rather than change the built message. It tests
        // bitField0_ itself, not from_bitField0_, because this bit is about ownership, not
        // presence.
        if (((bitField0_ & 0x00001000) == 0x00001000)) {
          notifyUid_ = new UnmodifiableLazyStringList(
              notifyUid_);
          bitField0_ = (bitField0_ & ~0x00001000);
        }
        result.notifyUid_ = notifyUid_;
        // Builder bit 0x2000 (attachDict) becomes message bit 0x1000, since the builder's 0x1000
        // is taken by list ownership; e.g. a builder mask of 0x2001 (op and attachDict set) gives
        // the message 0x1001.
        if (((from_bitField0_ & 0x00002000) == 0x00002000)) {
          to_bitField0_ |= 0x00001000;
        }
        result.attachDict_ = attachDict_;
        // The message's mask is built fresh, so the builder's ownership bit never leaks into it.
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(Message other) {
        // A ChatMessage takes the typed merge below; any other message goes through the base
        // class's descriptor-driven merge.
        if (other instanceof ChatMessage) {
          return mergeFrom((ChatMessage)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(ChatMessage other) {
        // The default instance has no present fields and no entries, so merging it would change
        // nothing.
        if (other == ChatMessage.getDefaultInstance()) return this;
        // Only fields present in other overwrite this builder's values; absent ones leave the
        // current values alone. Strings are taken in whatever form other holds, String or
        // ByteString, without decoding.
        if (other.hasOp()) {
          setOp(other.getOp());
        }
        if (other.hasProductID()) {
          setProductID(other.getProductID());
        }
        if (other.hasAppSerect()) {
          bitField0_ |= 0x00000004;
          appSerect_ = other.appSerect_;
          onChanged();
        }
        if (other.hasSendUserid()) {
          bitField0_ |= 0x00000008;
          sendUserid_ = other.sendUserid_;
          onChanged();
        }
        if (other.hasReceiveUserid()) {
          bitField0_ |= 0x00000010;
          receiveUserid_ = other.receiveUserid_;
          onChanged();
        }
        if (other.hasContent()) {
          bitField0_ |= 0x00000020;
          content_ = other.content_;
          onChanged();
        }
        if (other.hasClientID()) {
          bitField0_ |= 0x00000040;
          clientID_ = other.clientID_;
          onChanged();
        }
        if (other.hasGroupID()) {
          bitField0_ |= 0x00000080;
          groupID_ = other.groupID_;
          onChanged();
        }
        if (other.hasDict()) {
          bitField0_ |= 0x00000100;
          dict_ = other.dict_;
          onChanged();
        }
        if (other.hasIsGreeting()) {
          setIsGreeting(other.getIsGreeting());
        }
        if (other.hasSendUserName()) {
          bitField0_ |= 0x00000400;
          sendUserName_ = other.sendUserName_;
          onChanged();
        }
        if (other.hasSendUserIcon()) {
          bitField0_ |= 0x00000800;
          sendUserIcon_ = other.sendUserIcon_;
          onChanged();
        }
        // notifyUid entries are appended, never replaced. An empty list here simply adopts other's
        // list and drops ownership, so nothing is copied until this builder edits it; otherwise
        // the builder takes ownership and appends other's entries after its own.
        if (!other.notifyUid_.isEmpty()) {
          if (notifyUid_.isEmpty()) {
            notifyUid_ = other.notifyUid_;
            bitField0_ = (bitField0_ & ~0x00001000);
          } else {
            ensureNotifyUidIsMutable();
            notifyUid_.addAll(other.notifyUid_);
          }
          onChanged();
        }
        if (other.hasAttachDict()) {
          // The builder's presence bit for attachDict is 0x2000, not the message's 0x1000.
          bitField0_ |= 0x00002000;
          attachDict_ = other.attachDict_;
          onChanged();
        }
        // Unknown fields from other are merged into those this builder already holds.
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        // Same rule as the message's isInitialized but not memoized, since builder fields keep
        // changing.
        if (!hasOp()) {
          
          return false;
        }
        return true;
      }

      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        ChatMessage parsedMessage = null;
        try {
          // Reads a whole message and merges it; on a parse error the finally block still merges
          // the partly read message before the exception is rethrown, so the builder keeps every
          // field decoded up to the failure.
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (ChatMessage) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Builder mask: 0x1 to 0x800 are presence for fields 1 to 12 as on the message, 0x1000 means
       * this builder owns a private notifyUid list it may modify, and 0x2000 is attachDict
       * presence.
       */
      private int bitField0_;

      private int op_ ;
      /**
       * <code>required uint32 op = 1;</code>
       */
      public boolean hasOp() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * <code>required uint32 op = 1;</code>
       */
      public int getOp() {
        return op_;
      }
      /**
       * <code>required uint32 op = 1;</code>
       */
      public Builder setOp(int value) {
        // Setting makes op present even for 0; the int carries the unsigned value's bits, so -1 is
        // written as 4294967295.
        bitField0_ |= 0x00000001;
        op_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>required uint32 op = 1;</code>
       */
      public Builder clearOp() {
        // Clears both the bit and the value, because buildPartial copies values whether or not the
        // bit is set.
        bitField0_ = (bitField0_ & ~0x00000001);
        op_ = 0;
        onChanged();
        return this;
      }

      private int productID_ ;
      /**
       * <code>optional uint32 productID = 2;</code>
       */
      public boolean hasProductID() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      /**
       * <code>optional uint32 productID = 2;</code>
       */
      public int getProductID() {
        return productID_;
      }
      /**
       * <code>optional uint32 productID = 2;</code>
       */
      public Builder setProductID(int value) {
        // productID is field 2, written under tag 16 (2 << 3 | 0) once this bit 0x2 is set.
        bitField0_ |= 0x00000002;
        productID_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional uint32 productID = 2;</code>
       */
      public Builder clearProductID() {
        bitField0_ = (bitField0_ & ~0x00000002);
        productID_ = 0;
        onChanged();
        return this;
      }

      private Object appSerect_ = "";
      /**
       * <code>optional string appSerect = 3;</code>
       */
      public boolean hasAppSerect() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      /**
       * <code>optional string appSerect = 3;</code>
       */
      public String getAppSerect() {
        // Unlike the message getter, this keeps the decoded String whether or not the bytes were
        // valid UTF-8; getAppSerectBytes afterwards encodes that String.
        Object ref = appSerect_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          appSerect_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>optional string appSerect = 3;</code>
       */
      public ByteString
          getAppSerectBytes() {
        // Encodes a stored String once and keeps the bytes, which buildPartial then passes to the
        // message as they are.
        Object ref = appSerect_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          appSerect_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>optional string appSerect = 3;</code>
       */
      public Builder setAppSerect(
          String value) {
        // Null is rejected, so the field always holds a String or a ByteString, which the getters'
        // casts depend on.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        appSerect_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string appSerect = 3;</code>
       */
      public Builder clearAppSerect() {
        bitField0_ = (bitField0_ & ~0x00000004);
        // The cleared value comes from the default instance, which is the empty string.
        appSerect_ = getDefaultInstance().getAppSerect();
        onChanged();
        return this;
      }
      /**
       * <code>optional string appSerect = 3;</code>
       */
      public Builder setAppSerectBytes(
          ByteString value) {
        // The bytes are stored as given, without any UTF-8 check; getAppSerect decodes them only
        // when it is called.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        appSerect_ = value;
        onChanged();
        return this;
      }

      private Object sendUserid_ = "";
      /**
       * <code>optional string sendUserid = 4;</code>
       */
      public boolean hasSendUserid() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      /**
       * <code>optional string sendUserid = 4;</code>
       */
      public String getSendUserid() {
        Object ref = sendUserid_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          sendUserid_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>optional string sendUserid = 4;</code>
       */
      public ByteString
          getSendUseridBytes() {
        Object ref = sendUserid_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          sendUserid_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>optional string sendUserid = 4;</code>
       */
      public Builder setSendUserid(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  // Marks bit 0x8, so writeTo emits field 4 under tag 34 (4 << 3 | 2).
  bitField0_ |= 0x00000008;
        sendUserid_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string sendUserid = 4;</code>
       */
      public Builder clearSendUserid() {
        bitField0_ = (bitField0_ & ~0x00000008);
        // Cleared back to the empty string, with bit 0x8 dropped, so no field-4 record is written.
        sendUserid_ = getDefaultInstance().getSendUserid();
        onChanged();
        return this;
      }
      /**
       * <code>optional string sendUserid = 4;</code>
       */
      public Builder setSendUseridBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
        sendUserid_ = value;
        onChanged();
        return this;
      }

      private Object receiveUserid_ = "";
      /**
       * <code>optional string receiveUserid = 5;</code>
       */
      public boolean hasReceiveUserid() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      /**
       * <code>optional string receiveUserid = 5;</code>
       */
      public String getReceiveUserid() {
        Object ref = receiveUserid_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          receiveUserid_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>optional string receiveUserid = 5;</code>
       */
      public ByteString
          getReceiveUseridBytes() {
        Object ref = receiveUserid_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          receiveUserid_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>optional string receiveUserid = 5;</code>
       */
      public Builder setReceiveUserid(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  // Marks bit 0x10, so writeTo emits field 5 under tag 42.
  bitField0_ |= 0x00000010;
        receiveUserid_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string receiveUserid = 5;</code>
       */
      public Builder clearReceiveUserid() {
        bitField0_ = (bitField0_ & ~0x00000010);
        receiveUserid_ = getDefaultInstance().getReceiveUserid();
        onChanged();
        return this;
      }
      /**
       * <code>optional string receiveUserid = 5;</code>
       */
      public Builder setReceiveUseridBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000010;
        receiveUserid_ = value;
        onChanged();
        return this;
      }

      private Object content_ = "";
      /**
       * <code>optional string content = 6;</code>
       */
      public boolean hasContent() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
      }
      /**
       * <code>optional string content = 6;</code>
       */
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
      /**
       * <code>optional string content = 6;</code>
       */
      public ByteString
          getContentBytes() {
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
      /**
       * <code>optional string content = 6;</code>
       */
      public Builder setContent(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  // Marks bit 0x20; setting an empty string still makes content present and writes a field-6
  // record of 2 bytes, tag plus a zero length.
  bitField0_ |= 0x00000020;
        content_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string content = 6;</code>
       */
      public Builder clearContent() {
        bitField0_ = (bitField0_ & ~0x00000020);
        content_ = getDefaultInstance().getContent();
        onChanged();
        return this;
      }
      /**
       * <code>optional string content = 6;</code>
       */
      public Builder setContentBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000020;
        content_ = value;
        onChanged();
        return this;
      }

      private Object clientID_ = "";
      /**
       * <code>optional string clientID = 7;</code>
       */
      public boolean hasClientID() {
        return ((bitField0_ & 0x00000040) == 0x00000040);
      }
      /**
       * <code>optional string clientID = 7;</code>
       */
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
      /**
       * <code>optional string clientID = 7;</code>
       */
      public ByteString
          getClientIDBytes() {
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
      /**
       * <code>optional string clientID = 7;</code>
       */
      public Builder setClientID(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  // Marks bit 0x40, so writeTo emits field 7 under tag 58.
  bitField0_ |= 0x00000040;
        clientID_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string clientID = 7;</code>
       */
      public Builder clearClientID() {
        bitField0_ = (bitField0_ & ~0x00000040);
        clientID_ = getDefaultInstance().getClientID();
        onChanged();
        return this;
      }
      /**
       * <code>optional string clientID = 7;</code>
       */
      public Builder setClientIDBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000040;
        clientID_ = value;
        onChanged();
        return this;
      }

      private Object groupID_ = "";
      /**
       * <code>optional string groupID = 8;</code>
       */
      public boolean hasGroupID() {
        return ((bitField0_ & 0x00000080) == 0x00000080);
      }
      /**
       * <code>optional string groupID = 8;</code>
       */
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
      /**
       * <code>optional string groupID = 8;</code>
       */
      public ByteString
          getGroupIDBytes() {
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
       * <code>optional string groupID = 8;</code>
       */
      public Builder setGroupID(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  // Marks bit 0x80, so writeTo emits field 8 under tag 66.
  bitField0_ |= 0x00000080;
        groupID_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string groupID = 8;</code>
       */
      public Builder clearGroupID() {
        bitField0_ = (bitField0_ & ~0x00000080);
        groupID_ = getDefaultInstance().getGroupID();
        onChanged();
        return this;
      }
      /**
       * <code>optional string groupID = 8;</code>
       */
      public Builder setGroupIDBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000080;
        groupID_ = value;
        onChanged();
        return this;
      }

      private Object dict_ = "";
      /**
       * <code>optional string dict = 9;</code>
       */
      public boolean hasDict() {
        return ((bitField0_ & 0x00000100) == 0x00000100);
      }
      /**
       * <code>optional string dict = 9;</code>
       */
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
      /**
       * <code>optional string dict = 9;</code>
       */
      public ByteString
          getDictBytes() {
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
       * <code>optional string dict = 9;</code>
       */
      public Builder setDict(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  // Marks bit 0x100, so writeTo emits field 9 under tag 74.
  bitField0_ |= 0x00000100;
        dict_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string dict = 9;</code>
       */
      public Builder clearDict() {
        bitField0_ = (bitField0_ & ~0x00000100);
        dict_ = getDefaultInstance().getDict();
        onChanged();
        return this;
      }
      /**
       * <code>optional string dict = 9;</code>
       */
      public Builder setDictBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000100;
        dict_ = value;
        onChanged();
        return this;
      }

      private int isGreeting_ ;
      /**
       * <code>optional uint32 isGreeting = 10;</code>
       */
      public boolean hasIsGreeting() {
        return ((bitField0_ & 0x00000200) == 0x00000200);
      }
      /**
       * <code>optional uint32 isGreeting = 10;</code>
       */
      public int getIsGreeting() {
        return isGreeting_;
      }
      /**
       * <code>optional uint32 isGreeting = 10;</code>
       */
      public Builder setIsGreeting(int value) {
        // Marks bit 0x200, so writeTo emits field 10 as a varint under tag 80 (10 << 3 | 0), even
        // when the value is 0.
        bitField0_ |= 0x00000200;
        isGreeting_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional uint32 isGreeting = 10;</code>
       */
      public Builder clearIsGreeting() {
        bitField0_ = (bitField0_ & ~0x00000200);
        isGreeting_ = 0;
        onChanged();
        return this;
      }

      private Object sendUserName_ = "";
      /**
       * <code>optional string sendUserName = 11;</code>
       */
      public boolean hasSendUserName() {
        return ((bitField0_ & 0x00000400) == 0x00000400);
      }
      /**
       * <code>optional string sendUserName = 11;</code>
       */
      public String getSendUserName() {
        Object ref = sendUserName_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          sendUserName_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>optional string sendUserName = 11;</code>
       */
      public ByteString
          getSendUserNameBytes() {
        Object ref = sendUserName_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          sendUserName_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>optional string sendUserName = 11;</code>
       */
      public Builder setSendUserName(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  // Marks bit 0x400, so writeTo emits field 11 under tag 90.
  bitField0_ |= 0x00000400;
        sendUserName_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string sendUserName = 11;</code>
       */
      public Builder clearSendUserName() {
        bitField0_ = (bitField0_ & ~0x00000400);
        sendUserName_ = getDefaultInstance().getSendUserName();
        onChanged();
        return this;
      }
      /**
       * <code>optional string sendUserName = 11;</code>
       */
      public Builder setSendUserNameBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000400;
        sendUserName_ = value;
        onChanged();
        return this;
      }

      private Object sendUserIcon_ = "";
      /**
       * <code>optional string sendUserIcon = 12;</code>
       */
      public boolean hasSendUserIcon() {
        return ((bitField0_ & 0x00000800) == 0x00000800);
      }
      /**
       * <code>optional string sendUserIcon = 12;</code>
       */
      public String getSendUserIcon() {
        Object ref = sendUserIcon_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          sendUserIcon_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>optional string sendUserIcon = 12;</code>
       */
      public ByteString
          getSendUserIconBytes() {
        Object ref = sendUserIcon_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          sendUserIcon_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>optional string sendUserIcon = 12;</code>
       */
      public Builder setSendUserIcon(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  // Marks bit 0x800, so writeTo emits field 12 under tag 98.
  bitField0_ |= 0x00000800;
        sendUserIcon_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string sendUserIcon = 12;</code>
       */
      public Builder clearSendUserIcon() {
        bitField0_ = (bitField0_ & ~0x00000800);
        sendUserIcon_ = getDefaultInstance().getSendUserIcon();
        onChanged();
        return this;
      }
      /**
       * <code>optional string sendUserIcon = 12;</code>
       */
      public Builder setSendUserIconBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000800;
        sendUserIcon_ = value;
        onChanged();
        return this;
      }

      private LazyStringList notifyUid_ = LazyStringArrayList.EMPTY;
      private void ensureNotifyUidIsMutable() {
        // Copy-on-write: until bit 0x1000 is set the list may be the shared empty list or one
        // shared with a message or another builder, so the first edit copies it into a fresh
        // growable list this builder alone owns.
        if (!((bitField0_ & 0x00001000) == 0x00001000)) {
          notifyUid_ = new LazyStringArrayList(notifyUid_);
          bitField0_ |= 0x00001000;
         }
      }
      /**
       * <code>repeated string notifyUid = 13;</code>
       */
      public List<String>
          getNotifyUidList() {
        // A read-only view over the live list, so it shows later adds; entries can change only
        // through the builder's own methods.
        return Collections.unmodifiableList(notifyUid_);
      }
      /**
       * <code>repeated string notifyUid = 13;</code>
       */
      public int getNotifyUidCount() {
        return notifyUid_.size();
      }
      /**
       * <code>repeated string notifyUid = 13;</code>
       */
      public String getNotifyUid(int index) {
        return notifyUid_.get(index);
      }
      /**
       * <code>repeated string notifyUid = 13;</code>
       */
      public ByteString
          getNotifyUidBytes(int index) {
        return notifyUid_.getByteString(index);
      }
      /**
       * <code>repeated string notifyUid = 13;</code>
       */
      public Builder setNotifyUid(
          int index, String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  ensureNotifyUidIsMutable();
        // set needs an existing index; indexes outside 0 to count minus 1 throw as in List.set.
        notifyUid_.set(index, value);
        onChanged();
        return this;
      }
      /**
       * <code>repeated string notifyUid = 13;</code>
       */
      public Builder addNotifyUid(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  ensureNotifyUidIsMutable();
        notifyUid_.add(value);
        onChanged();
        return this;
      }
      /**
       * <code>repeated string notifyUid = 13;</code>
       */
      public Builder addAllNotifyUid(
          Iterable<String> values) {
        ensureNotifyUidIsMutable();
        // The list is made this builder's own first, so the values are appended to it rather than
        // to a shared list.
        GeneratedMessage.Builder.addAll(
            values, notifyUid_);
        onChanged();
        return this;
      }
      /**
       * <code>repeated string notifyUid = 13;</code>
       */
      public Builder clearNotifyUid() {
        // Returns to the shared empty list and drops ownership, so the next add copies before it
        // writes.
        notifyUid_ = LazyStringArrayList.EMPTY;
        bitField0_ = (bitField0_ & ~0x00001000);
        onChanged();
        return this;
      }
      /**
       * <code>repeated string notifyUid = 13;</code>
       */
      public Builder addNotifyUidBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  ensureNotifyUidIsMutable();
        // The bytes are stored as given and decoded only when the entry is read as a String.
        notifyUid_.add(value);
        onChanged();
        return this;
      }

      private Object attachDict_ = "";
      /**
       * <code>optional string attachDict = 14;</code>
       */
      public boolean hasAttachDict() {
        // Builder presence for attachDict is bit 0x2000; buildPartial moves it to the message's
        // 0x1000.
        return ((bitField0_ & 0x00002000) == 0x00002000);
      }
      /**
       * <code>optional string attachDict = 14;</code>
       */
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
      /**
       * <code>optional string attachDict = 14;</code>
       */
      public ByteString
          getAttachDictBytes() {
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
       * <code>optional string attachDict = 14;</code>
       */
      public Builder setAttachDict(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  // Marks bit 0x2000, so the built message writes field 14 under tag 114.
  bitField0_ |= 0x00002000;
        attachDict_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string attachDict = 14;</code>
       */
      public Builder clearAttachDict() {
        bitField0_ = (bitField0_ & ~0x00002000);
        attachDict_ = getDefaultInstance().getAttachDict();
        onChanged();
        return this;
      }
      /**
       * <code>optional string attachDict = 14;</code>
       */
      public Builder setAttachDictBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00002000;
        attachDict_ = value;
        onChanged();
        return this;
      }
    }

    static {
      // Runs when ChatMessage is first loaded: the noInit constructor leaves object fields null,
      // so initFields must follow before anyone reads getDefaultInstance.
      defaultInstance = new ChatMessage(true);
      defaultInstance.initFields();
    }
  }

  /**
   * Assigned by the assigner in the static block below and null until it runs; both the message
   * and the Builder read them.
   */
  private static Descriptors.Descriptor
    internal_static_com_elnolin_push_common_protobuffer_ChatMessage_descriptor;
  private static
    GeneratedMessage.FieldAccessorTable internal_static_com_elnolin_push_common_protobuffer_ChatMessage_fieldAccessorTable;

  public static Descriptors.FileDescriptor
      getDescriptor() {
    // Descriptor for the whole file, set by the assigner once the static block has run.
    return descriptor;
  }
  private static Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized form of the file's descriptor, passed to internalBuildGeneratedFileFrom below; it
    // must agree with the field numbers and types that the parsing and writing code above uses.
    String[] descriptorData = {
      "\n\021ChatMessage.proto\022#com.elnolin.push.co" +
      "mmon.protobuffer\"\223\002\n\013ChatMessage\022\n\n\002op\030\001" +
      " \002(\r\022\021\n\tproductID\030\002 \001(\r\022\021\n\tappSerect\030\003 \001" +
      "(\t\022\022\n\nsendUserid\030\004 \001(\t\022\025\n\rreceiveUserid\030" +
      "\005 \001(\t\022\017\n\007content\030\006 \001(\t\022\020\n\bclientID\030\007 \001(\t" +
      "\022\017\n\007groupID\030\b \001(\t\022\014\n\004dict\030\t \001(\t\022\022\n\nisGre" +
      "eting\030\n \001(\r\022\024\n\014sendUserName\030\013 \001(\t\022\024\n\014sen" +
      "dUserIcon\030\014 \001(\t\022\021\n\tnotifyUid\030\r \003(\t\022\022\n\nat" +
      "tachDict\030\016 \001(\tB8\n#com.elnolin.push.commo" +
      "n.protobufferB\021ChatMessageProtos"
    };
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
        // Called once the descriptor is built: stores it, takes the file's first message type as
        // ChatMessage's descriptor and builds the accessor table; it returns no extension
        // registry.
        public ExtensionRegistry assignDescriptors(
            Descriptors.FileDescriptor root) {
          descriptor = root;
          internal_static_com_elnolin_push_common_protobuffer_ChatMessage_descriptor =
            getDescriptor().getMessageTypes().get(0);
          // The names follow field order; reflection pairs each with the descriptor field at the
          // same position and finds methods by prefix, e.g. "Op" gives getOp, hasOp, setOp and
          // clearOp.
          internal_static_com_elnolin_push_common_protobuffer_ChatMessage_fieldAccessorTable = new
            GeneratedMessage.FieldAccessorTable(
              internal_static_com_elnolin_push_common_protobuffer_ChatMessage_descriptor,
              new String[] { "Op", "ProductID", "AppSerect", "SendUserid", "ReceiveUserid", "Content", "ClientID", "GroupID", "Dict", "IsGreeting", "SendUserName", "SendUserIcon", "NotifyUid", "AttachDict", });
          return null;
        }
      };
    // Builds the file descriptor with no dependency files and then calls the assigner; until this
    // finishes, both getDescriptor methods return null.
    Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
        }, assigner);
  }
}
