/*
 * Defines the PushRequest message and its Builder, which carry a nested PushMessage, five required
 * push settings and fourteen optional ones, and convert them to and from the protocol buffer wire
 * format. Callers fill a Builder through setters or mergeFrom, then call build, which rejects a
 * result missing a required field, or buildPartial, which does not; the resulting PushRequest
 * offers no setters. Reading goes through PARSER, whose private constructor walks the input tag by
 * tag into the same fields, while getSerializedSize and writeTo walk them back out in field-number
 * order. Both classes record which fields were set in an int bit mask and hold string fields as
 * either a String or a ByteString, converted lazily. Both also use the descriptor and reflection
 * table built by the outer class's static initializer, which needs PushMessageProtos's descriptor
 * first.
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
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.SingleFieldBuilder;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;

/**
 * Holds the PushRequest message classes together with the file-level descriptor that the static
 * block at the bottom builds; it has no instances.
 */
public final class PushRequestProtos {
  /**
   * Private so the holder cannot be instantiated; everything it offers is static.
   */
  private PushRequestProtos() {}

  /**
   * The body is empty, so no entries are added to the registry; parsing this type needs nothing
   * from it.
   */
  public static void registerAllExtensions(
      ExtensionRegistry registry) {
  }

  /**
   * Read-only view implemented by both PushRequest and its Builder, so code that only reads can
   * take either one. Each field has a hasX presence test and a getX value getter, and string
   * fields also offer getXBytes for the raw UTF-8 form. When hasX is false, getX returns the
   * default: an empty string, zero or the default PushMessage.
   */
  public static abstract interface PushRequestOrBuilder
      extends MessageOrBuilder {
    /** required .com.elnolin.push.common.protobuffer.PushMessage message = 1; */
    public boolean hasMessage();

    /** required .com.elnolin.push.common.protobuffer.PushMessage message = 1; */
    public PushMessageProtos.PushMessage getMessage();

    /** required .com.elnolin.push.common.protobuffer.PushMessage message = 1; */
    public PushMessageProtos.PushMessageOrBuilder getMessageOrBuilder();

    /**
     * <code>required uint32 productID = 2;</code>
     */
    public boolean hasProductID();

    /**
     * <code>required uint32 productID = 2;</code>
     */
    public int getProductID();

    /**
     * <code>required string appSerect = 3;</code>
     */
    public boolean hasAppSerect();

    /**
     * <code>required string appSerect = 3;</code>
     */
    public String getAppSerect();

    /**
     * <code>required string appSerect = 3;</code>
     */
    public ByteString
        getAppSerectBytes();

    /**
     * <code>required uint32 recvType = 4;</code>
     */
    public boolean hasRecvType();

    /**
     * <code>required uint32 recvType = 4;</code>
     */
    public int getRecvType();

    /**
     * <code>required uint32 opType = 5;</code>
     */
    public boolean hasOpType();

    /**
     * <code>required uint32 opType = 5;</code>
     */
    public int getOpType();

    /**
     * <code>optional string userID = 6;</code>
     */
    public boolean hasUserID();

    /**
     * <code>optional string userID = 6;</code>
     */
    public String getUserID();

    /**
     * <code>optional string userID = 6;</code>
     */
    public ByteString
        getUserIDBytes();

    /**
     * <code>optional string devID = 7;</code>
     */
    public boolean hasDevID();

    /**
     * <code>optional string devID = 7;</code>
     */
    public String getDevID();

    /**
     * <code>optional string devID = 7;</code>
     */
    public ByteString
        getDevIDBytes();

    /**
     * <code>optional string POI = 8;</code>
     */
    public boolean hasPOI();

    /**
     * <code>optional string POI = 8;</code>
     */
    public String getPOI();

    /**
     * <code>optional string POI = 8;</code>
     */
    public ByteString
        getPOIBytes();

    /**
     * <code>optional string version = 9;</code>
     */
    public boolean hasVersion();

    /**
     * <code>optional string version = 9;</code>
     */
    public String getVersion();

    /**
     * <code>optional string version = 9;</code>
     */
    public ByteString
        getVersionBytes();

    /**
     * <code>optional string channel = 10;</code>
     */
    public boolean hasChannel();

    /**
     * <code>optional string channel = 10;</code>
     */
    public String getChannel();

    /**
     * <code>optional string channel = 10;</code>
     */
    public ByteString
        getChannelBytes();

    /**
     * <code>optional string tag = 11;</code>
     */
    public boolean hasTag();

    /**
     * <code>optional string tag = 11;</code>
     */
    public String getTag();

    /**
     * <code>optional string tag = 11;</code>
     */
    public ByteString
        getTagBytes();

    /**
     * <code>optional string GPS = 12;</code>
     */
    public boolean hasGPS();

    /**
     * <code>optional string GPS = 12;</code>
     */
    public String getGPS();

    /**
     * <code>optional string GPS = 12;</code>
     */
    public ByteString
        getGPSBytes();

    /**
     * <code>optional uint32 multipleTerminal = 13;</code>
     */
    public boolean hasMultipleTerminal();

    /**
     * <code>optional uint32 multipleTerminal = 13;</code>
     */
    public int getMultipleTerminal();

    /**
     * <code>optional uint32 liveTime = 14;</code>
     */
    public boolean hasLiveTime();

    /**
     * <code>optional uint32 liveTime = 14;</code>
     */
    public int getLiveTime();

    /**
     * <code>optional uint32 timeToSend = 15;</code>
     */
    public boolean hasTimeToSend();

    /**
     * <code>optional uint32 timeToSend = 15;</code>
     */
    public int getTimeToSend();

    /**
     * <code>optional string iosDict = 16;</code>
     */
    public boolean hasIosDict();

    /**
     * <code>optional string iosDict = 16;</code>
     */
    public String getIosDict();

    /**
     * <code>optional string iosDict = 16;</code>
     */
    public ByteString
        getIosDictBytes();

    /**
     * <code>optional string iosAlert = 17;</code>
     */
    public boolean hasIosAlert();

    /**
     * <code>optional string iosAlert = 17;</code>
     */
    public String getIosAlert();

    /**
     * <code>optional string iosAlert = 17;</code>
     */
    public ByteString
        getIosAlertBytes();

    /**
     * <code>optional uint32 iosBadge = 18;</code>
     */
    public boolean hasIosBadge();

    /**
     * <code>optional uint32 iosBadge = 18;</code>
     */
    public int getIosBadge();

    /**
     * <code>optional string iosSound = 19;</code>
     */
    public boolean hasIosSound();

    /**
     * <code>optional string iosSound = 19;</code>
     */
    public String getIosSound();

    /**
     * <code>optional string iosSound = 19;</code>
     */
    public ByteString
        getIosSoundBytes();
  }
  /**
   * Protobuf type {@code com.elnolin.push.common.protobuffer.PushRequest}
   */
  public static final class PushRequest extends
      GeneratedMessage implements
      PushRequestOrBuilder {
    // Use PushRequest.newBuilder() to construct.
    private PushRequest(GeneratedMessage.Builder<?> builder) {
      // The superclass constructor takes what it needs from the builder; the builder's unknown
      // fields are then kept so that fields read with unrecognised tags survive into the built
      // message.
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Called only by the static block to create the default instance; it skips field setup, so
     * initFields must run right after it, as the static block does, before any getter is used.
     */
    private PushRequest(boolean noInit) { this.unknownFields = UnknownFieldSet.getDefaultInstance(); }

    /**
     * Shared empty message, set once in the static block; mergeFrom(PushRequest) compares against
     * it by identity to skip a merge that would change nothing.
     */
    private static final PushRequest defaultInstance;
    public static PushRequest getDefaultInstance() {
      return defaultInstance;
    }

    public PushRequest getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Fields whose tags this type does not recognise, kept so that getSerializedSize counts them
     * and writeTo emits them again after the known fields.
     */
    private final UnknownFieldSet unknownFields;
    @Override
    public final UnknownFieldSet getUnknownFields() {
      return this.unknownFields;
    }
    /**
     * Parsing constructor reached only through PARSER: it reads tag after tag until the end of
     * input, stores each recognised field and sets its presence bit, and passes other tags to the
     * unknown-field set. Required fields are not checked here; that happens afterwards in the
     * parser's parseFrom or in Builder.build.
     */
    private PushRequest(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Fills every field with its default first, so fields absent from the input read as an empty
      // string, zero or the default PushMessage rather than null.
      initFields();
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          // A tag is the field number shifted left three bits plus the wire type; readTag returns
          // 0 at the end of the input, which ends the loop.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              // parseUnknownField stores the field in unknownFields and returns false only for an
              // end-group tag, which also stops the loop.
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            // Tag 10 is field 1 with wire type 2 (1 << 3 | 2), the length-delimited nested
            // PushMessage.
            case 10: {
              PushMessageProtos.PushMessage.Builder subBuilder = null;
              // If field 1 already appeared earlier in the same input, the new occurrence is
              // merged into the earlier one instead of replacing it, which is how the protobuf
              // format treats a repeated embedded message.
              if (((bitField0_ & 0x00000001) == 0x00000001)) {
                subBuilder = message_.toBuilder();
              }
              message_ = input.readMessage(PushMessageProtos.PushMessage.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(message_);
                // buildPartial is used for the merged result, so a nested message that lacks
                // required fields does not abort parsing at this point.
                message_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000001;
              break;
            }
            // Tag 16 is field 2 with wire type 0 (2 << 3 | 0); for scalar fields a later
            // occurrence simply overwrites an earlier one. readUInt32 returns the bits in a signed
            // int, so values above 2147483647 arrive as negative numbers.
            case 16: {
              bitField0_ |= 0x00000002;
              productID_ = input.readUInt32();
              break;
            }
            // Tag 26 is field 3, length-delimited; the bytes are stored without decoding, and
            // getAppSerect turns them into a String only when first asked.
            case 26: {
              bitField0_ |= 0x00000004;
              appSerect_ = input.readBytes();
              break;
            }
            case 32: {
              bitField0_ |= 0x00000008;
              recvType_ = input.readUInt32();
              break;
            }
            case 40: {
              bitField0_ |= 0x00000010;
              opType_ = input.readUInt32();
              break;
            }
            case 50: {
              bitField0_ |= 0x00000020;
              userID_ = input.readBytes();
              break;
            }
            case 58: {
              bitField0_ |= 0x00000040;
              devID_ = input.readBytes();
              break;
            }
            case 66: {
              bitField0_ |= 0x00000080;
              pOI_ = input.readBytes();
              break;
            }
            case 74: {
              bitField0_ |= 0x00000100;
              version_ = input.readBytes();
              break;
            }
            case 82: {
              bitField0_ |= 0x00000200;
              channel_ = input.readBytes();
              break;
            }
            case 90: {
              bitField0_ |= 0x00000400;
              tag_ = input.readBytes();
              break;
            }
            case 98: {
              bitField0_ |= 0x00000800;
              gPS_ = input.readBytes();
              break;
            }
            // Tags 104, 112 and 120 are fields 13, 14 and 15 with wire type 0; for example 13 << 3
            // | 0 = 104.
            case 104: {
              bitField0_ |= 0x00001000;
              multipleTerminal_ = input.readUInt32();
              break;
            }
            case 112: {
              bitField0_ |= 0x00002000;
              liveTime_ = input.readUInt32();
              break;
            }
            case 120: {
              bitField0_ |= 0x00004000;
              timeToSend_ = input.readUInt32();
              break;
            }
            // Tag 130 is field 16 with wire type 2 (16 << 3 | 2); being above 127 it takes two
            // bytes as a varint, unlike the tags of fields 1 to 15.
            case 130: {
              bitField0_ |= 0x00008000;
              iosDict_ = input.readBytes();
              break;
            }
            case 138: {
              bitField0_ |= 0x00010000;
              iosAlert_ = input.readBytes();
              break;
            }
            // Tag 144 is field 18 with wire type 0 (18 << 3 | 0), read like the other uint32
            // fields.
            case 144: {
              bitField0_ |= 0x00020000;
              iosBadge_ = input.readUInt32();
              break;
            }
            case 154: {
              bitField0_ |= 0x00040000;
              iosSound_ = input.readBytes();
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Attaches the partly filled message to the exception so that a caller such as
        // Builder.mergeFrom can still keep the fields read before the failure.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        // Any other I/O failure is rethrown as a protocol buffer exception, again with the partial
        // message attached, so callers handle one exception type.
        throw new InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // Runs on success and failure alike, so even a partial message carries the unknown fields
        // collected so far.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    /**
     * Returns the message descriptor taken in the outer static block; reflection-based code such
     * as text formatting and access by field descriptor starts from it.
     */
    public static final Descriptors.Descriptor
        getDescriptor() {
      return PushRequestProtos.internal_static_com_elnolin_push_common_protobuffer_PushRequest_descriptor;
    }

    /**
     * Binds the reflection table to this class and its Builder on first use;
     * ensureFieldAccessorsInitialized finds the getX, setX, hasX and clearX methods by the
     * camel-case names listed in the static block.
     */
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return PushRequestProtos.internal_static_com_elnolin_push_common_protobuffer_PushRequest_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              PushRequest.class, Builder.class);
    }

    /**
     * Entry point for every parseFrom overload: parsePartialFrom runs the parsing constructor, and
     * the parseFrom methods inherited from AbstractParser also reject a result whose isInitialized
     * is false.
     */
    public static Parser<PushRequest> PARSER =
        new AbstractParser<PushRequest>() {
      public PushRequest parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new PushRequest(input, extensionRegistry);
      }
    };

    @Override
    public Parser<PushRequest> getParserForType() {
      return PARSER;
    }

    /**
     * Presence mask where bit n-1 stands for field number n, so productID (field 2) is 0x2 and
     * iosSound (field 19) is 1 << 18 = 0x40000. The hasX methods test a bit, and writeTo and
     * getSerializedSize skip any field whose bit is clear.
     */
    private int bitField0_;
    // required .com.elnolin.push.common.protobuffer.PushMessage message = 1;
    public static final int MESSAGE_FIELD_NUMBER = 1;
    /**
     * Starts as the default PushMessage from initFields, so getMessage returns that instance
     * rather than null when field 1 was not read.
     */
    private PushMessageProtos.PushMessage message_;
    /** required .com.elnolin.push.common.protobuffer.PushMessage message = 1; */
    public boolean hasMessage() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /** required .com.elnolin.push.common.protobuffer.PushMessage message = 1; */
    public PushMessageProtos.PushMessage getMessage() {
      return message_;
    }
    /** required .com.elnolin.push.common.protobuffer.PushMessage message = 1; */
    public PushMessageProtos.PushMessageOrBuilder getMessageOrBuilder() {
      return message_;
    }

    // required uint32 productID = 2;
    public static final int PRODUCTID_FIELD_NUMBER = 2;
    /**
     * Field 2, presence bit 0x2; the uint32 is held in a signed int, so callers who need the full
     * unsigned range should read it with Integer.toUnsignedLong.
     */
    private int productID_;
    /**
     * <code>required uint32 productID = 2;</code>
     */
    public boolean hasProductID() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>required uint32 productID = 2;</code>
     */
    public int getProductID() {
      return productID_;
    }

    // required string appSerect = 3;
    public static final int APPSERECT_FIELD_NUMBER = 3;
    /**
     * Field 3, presence bit 0x4. Holds either a String or the ByteString read from the wire; the
     * two getters below swap the stored form toward whichever one was asked for.
     */
    private Object appSerect_;
    /**
     * <code>required string appSerect = 3;</code>
     */
    public boolean hasAppSerect() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <code>required string appSerect = 3;</code>
     */
    public String getAppSerect() {
      // A cached String is returned directly; otherwise the bytes are decoded as UTF-8 and the
      // String is kept only if the bytes were valid UTF-8.
      Object ref = appSerect_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        // For invalid bytes the decoded text contains replacement characters, so the ByteString is
        // kept instead; getAppSerectBytes and writeTo then still yield the exact bytes that were
        // read, and each getAppSerect call decodes them again.
        if (bs.isValidUtf8()) {
          appSerect_ = s;
        }
        return s;
      }
    }
    /**
     * <code>required string appSerect = 3;</code>
     */
    public ByteString
        getAppSerectBytes() {
      // Encodes a cached String once and stores the ByteString in its place; writeTo and
      // getSerializedSize call this, so after serialising, the field is held as bytes.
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

    // required uint32 recvType = 4;
    public static final int RECVTYPE_FIELD_NUMBER = 4;
    /**
     * Field 4, presence bit 0x8; required, so isInitialized fails while it is unset even though
     * getRecvType would return 0.
     */
    private int recvType_;
    /**
     * <code>required uint32 recvType = 4;</code>
     */
    public boolean hasRecvType() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * <code>required uint32 recvType = 4;</code>
     */
    public int getRecvType() {
      return recvType_;
    }

    // required uint32 opType = 5;
    public static final int OPTYPE_FIELD_NUMBER = 5;
    /**
     * Field 5, presence bit 0x10; the last of the five required fields that isInitialized checks.
     */
    private int opType_;
    /**
     * <code>required uint32 opType = 5;</code>
     */
    public boolean hasOpType() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    /**
     * <code>required uint32 opType = 5;</code>
     */
    public int getOpType() {
      return opType_;
    }

    // optional string userID = 6;
    public static final int USERID_FIELD_NUMBER = 6;
    /**
     * Field 6, presence bit 0x20; optional, so an absent value gives hasUserID false and getUserID
     * an empty string, which only hasUserID tells apart from an empty string that was actually
     * sent.
     */
    private Object userID_;
    /**
     * <code>optional string userID = 6;</code>
     */
    public boolean hasUserID() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    /**
     * <code>optional string userID = 6;</code>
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
    /**
     * <code>optional string userID = 6;</code>
     */
    public ByteString
        getUserIDBytes() {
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

    // optional string devID = 7;
    public static final int DEVID_FIELD_NUMBER = 7;
    /**
     * Field 7, presence bit 0x40; stored and converted between String and ByteString the same way
     * as appSerect_.
     */
    private Object devID_;
    /**
     * <code>optional string devID = 7;</code>
     */
    public boolean hasDevID() {
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    /**
     * <code>optional string devID = 7;</code>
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
     * <code>optional string devID = 7;</code>
     */
    public ByteString
        getDevIDBytes() {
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

    // optional string POI = 8;
    public static final int POI_FIELD_NUMBER = 8;
    /**
     * Field 8, presence bit 0x80; the schema spells it POI, and the accessors keep that spelling
     * as getPOI, hasPOI and getPOIBytes.
     */
    private Object pOI_;
    /**
     * <code>optional string POI = 8;</code>
     */
    public boolean hasPOI() {
      return ((bitField0_ & 0x00000080) == 0x00000080);
    }
    /**
     * <code>optional string POI = 8;</code>
     */
    public String getPOI() {
      Object ref = pOI_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          pOI_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string POI = 8;</code>
     */
    public ByteString
        getPOIBytes() {
      Object ref = pOI_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        pOI_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    // optional string version = 9;
    public static final int VERSION_FIELD_NUMBER = 9;
    /**
     * Field 9, presence bit 0x100; an optional string read and written as UTF-8 bytes under tag 74
     * (9 << 3 | 2).
     */
    private Object version_;
    /**
     * <code>optional string version = 9;</code>
     */
    public boolean hasVersion() {
      return ((bitField0_ & 0x00000100) == 0x00000100);
    }
    /**
     * <code>optional string version = 9;</code>
     */
    public String getVersion() {
      Object ref = version_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          version_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string version = 9;</code>
     */
    public ByteString
        getVersionBytes() {
      Object ref = version_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        version_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    // optional string channel = 10;
    public static final int CHANNEL_FIELD_NUMBER = 10;
    /**
     * Field 10, presence bit 0x200; the same lazy String and ByteString handling as the other
     * string fields, under tag 82.
     */
    private Object channel_;
    /**
     * <code>optional string channel = 10;</code>
     */
    public boolean hasChannel() {
      return ((bitField0_ & 0x00000200) == 0x00000200);
    }
    /**
     * <code>optional string channel = 10;</code>
     */
    public String getChannel() {
      Object ref = channel_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          channel_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string channel = 10;</code>
     */
    public ByteString
        getChannelBytes() {
      Object ref = channel_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        channel_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    // optional string tag = 11;
    public static final int TAG_FIELD_NUMBER = 11;
    /**
     * Field 11, presence bit 0x400; tag_ holds a field value and is unrelated to the wire tags
     * that readTag returns in the parsing constructor.
     */
    private Object tag_;
    /**
     * <code>optional string tag = 11;</code>
     */
    public boolean hasTag() {
      return ((bitField0_ & 0x00000400) == 0x00000400);
    }
    /**
     * <code>optional string tag = 11;</code>
     */
    public String getTag() {
      Object ref = tag_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          tag_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string tag = 11;</code>
     */
    public ByteString
        getTagBytes() {
      Object ref = tag_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        tag_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    // optional string GPS = 12;
    public static final int GPS_FIELD_NUMBER = 12;
    /**
     * Field 12, presence bit 0x800; kept as a plain string, with no numeric parsing done by this
     * class.
     */
    private Object gPS_;
    /**
     * <code>optional string GPS = 12;</code>
     */
    public boolean hasGPS() {
      return ((bitField0_ & 0x00000800) == 0x00000800);
    }
    /**
     * <code>optional string GPS = 12;</code>
     */
    public String getGPS() {
      Object ref = gPS_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          gPS_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string GPS = 12;</code>
     */
    public ByteString
        getGPSBytes() {
      Object ref = gPS_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        gPS_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    // optional uint32 multipleTerminal = 13;
    public static final int MULTIPLETERMINAL_FIELD_NUMBER = 13;
    /**
     * Field 13, presence bit 0x1000; an optional uint32 that reads as zero when absent.
     */
    private int multipleTerminal_;
    /**
     * <code>optional uint32 multipleTerminal = 13;</code>
     */
    public boolean hasMultipleTerminal() {
      return ((bitField0_ & 0x00001000) == 0x00001000);
    }
    /**
     * <code>optional uint32 multipleTerminal = 13;</code>
     */
    public int getMultipleTerminal() {
      return multipleTerminal_;
    }

    // optional uint32 liveTime = 14;
    public static final int LIVETIME_FIELD_NUMBER = 14;
    /**
     * Field 14, presence bit 0x2000; no unit or range is enforced here, so any 32-bit pattern is
     * accepted and stored.
     */
    private int liveTime_;
    /**
     * <code>optional uint32 liveTime = 14;</code>
     */
    public boolean hasLiveTime() {
      return ((bitField0_ & 0x00002000) == 0x00002000);
    }
    /**
     * <code>optional uint32 liveTime = 14;</code>
     */
    public int getLiveTime() {
      return liveTime_;
    }

    // optional uint32 timeToSend = 15;
    public static final int TIMETOSEND_FIELD_NUMBER = 15;
    /**
     * Field 15, presence bit 0x4000; the last field whose wire tag fits in one byte (15 << 3 | 0 =
     * 120).
     */
    private int timeToSend_;
    /**
     * <code>optional uint32 timeToSend = 15;</code>
     */
    public boolean hasTimeToSend() {
      return ((bitField0_ & 0x00004000) == 0x00004000);
    }
    /**
     * <code>optional uint32 timeToSend = 15;</code>
     */
    public int getTimeToSend() {
      return timeToSend_;
    }

    // optional string iosDict = 16;
    public static final int IOSDICT_FIELD_NUMBER = 16;
    /**
     * Field 16, presence bit 0x8000 (1 << 15); the first field whose wire tag needs two bytes.
     */
    private Object iosDict_;
    /**
     * <code>optional string iosDict = 16;</code>
     */
    public boolean hasIosDict() {
      return ((bitField0_ & 0x00008000) == 0x00008000);
    }
    /**
     * <code>optional string iosDict = 16;</code>
     */
    public String getIosDict() {
      Object ref = iosDict_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          iosDict_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string iosDict = 16;</code>
     */
    public ByteString
        getIosDictBytes() {
      Object ref = iosDict_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        iosDict_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    // optional string iosAlert = 17;
    public static final int IOSALERT_FIELD_NUMBER = 17;
    /**
     * Field 17, presence bit 0x10000; its tag is 138 = 17 << 3 | 2, and like field 16 it costs two
     * tag bytes.
     */
    private Object iosAlert_;
    /**
     * <code>optional string iosAlert = 17;</code>
     */
    public boolean hasIosAlert() {
      return ((bitField0_ & 0x00010000) == 0x00010000);
    }
    /**
     * <code>optional string iosAlert = 17;</code>
     */
    public String getIosAlert() {
      Object ref = iosAlert_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          iosAlert_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string iosAlert = 17;</code>
     */
    public ByteString
        getIosAlertBytes() {
      Object ref = iosAlert_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        iosAlert_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    // optional uint32 iosBadge = 18;
    public static final int IOSBADGE_FIELD_NUMBER = 18;
    /**
     * Field 18, presence bit 0x20000; an optional uint32 held in a signed int like the other
     * numeric fields.
     */
    private int iosBadge_;
    /**
     * <code>optional uint32 iosBadge = 18;</code>
     */
    public boolean hasIosBadge() {
      return ((bitField0_ & 0x00020000) == 0x00020000);
    }
    /**
     * <code>optional uint32 iosBadge = 18;</code>
     */
    public int getIosBadge() {
      return iosBadge_;
    }

    // optional string iosSound = 19;
    public static final int IOSSOUND_FIELD_NUMBER = 19;
    /**
     * Field 19, presence bit 0x40000, the highest bit in use, so the single int mask covers all
     * nineteen fields.
     */
    private Object iosSound_;
    /**
     * <code>optional string iosSound = 19;</code>
     */
    public boolean hasIosSound() {
      return ((bitField0_ & 0x00040000) == 0x00040000);
    }
    /**
     * <code>optional string iosSound = 19;</code>
     */
    public String getIosSound() {
      Object ref = iosSound_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          iosSound_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string iosSound = 19;</code>
     */
    public ByteString
        getIosSoundBytes() {
      Object ref = iosSound_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        iosSound_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    /**
     * Sets every field to its schema default but leaves bitField0_ alone, so all hasX calls stay
     * false until parsing or buildPartial sets bits.
     */
    private void initFields() {
      message_ = PushMessageProtos.PushMessage.getDefaultInstance();
      productID_ = 0;
      appSerect_ = "";
      recvType_ = 0;
      opType_ = 0;
      userID_ = "";
      devID_ = "";
      pOI_ = "";
      version_ = "";
      channel_ = "";
      tag_ = "";
      gPS_ = "";
      multipleTerminal_ = 0;
      liveTime_ = 0;
      timeToSend_ = 0;
      iosDict_ = "";
      iosAlert_ = "";
      iosBadge_ = 0;
      iosSound_ = "";
    }
    /**
     * Cache for isInitialized: -1 means not computed yet, 0 means false and 1 means true. Caching
     * works because no method of the message changes field values or bits after construction.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      // Checks the five required fields in field order and then the nested message, storing 0 at
      // the first failure so later calls return at once.
      if (!hasMessage()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasProductID()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasAppSerect()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasRecvType()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasOpType()) {
        memoizedIsInitialized = 0;
        return false;
      }
      // A present PushMessage must pass its own isInitialized, so a nested message that lacks its
      // required fields makes this request fail as well.
      if (!getMessage().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Writes each present field in ascending field-number order as its tag followed by its value,
     * then the unknown fields; absent fields produce no bytes at all.
     */
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Called for its side effect: it fills the memoized sizes, including the nested message's,
      // which writeMessage needs for the length prefix it writes.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeMessage(1, message_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeUInt32(2, productID_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        // String fields are written through the Bytes getters, which may replace the cached String
        // with its encoded ByteString.
        output.writeBytes(3, getAppSerectBytes());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeUInt32(4, recvType_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeUInt32(5, opType_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeBytes(6, getUserIDBytes());
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.writeBytes(7, getDevIDBytes());
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        output.writeBytes(8, getPOIBytes());
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        output.writeBytes(9, getVersionBytes());
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        output.writeBytes(10, getChannelBytes());
      }
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        output.writeBytes(11, getTagBytes());
      }
      if (((bitField0_ & 0x00000800) == 0x00000800)) {
        output.writeBytes(12, getGPSBytes());
      }
      if (((bitField0_ & 0x00001000) == 0x00001000)) {
        output.writeUInt32(13, multipleTerminal_);
      }
      if (((bitField0_ & 0x00002000) == 0x00002000)) {
        output.writeUInt32(14, liveTime_);
      }
      if (((bitField0_ & 0x00004000) == 0x00004000)) {
        output.writeUInt32(15, timeToSend_);
      }
      if (((bitField0_ & 0x00008000) == 0x00008000)) {
        output.writeBytes(16, getIosDictBytes());
      }
      if (((bitField0_ & 0x00010000) == 0x00010000)) {
        output.writeBytes(17, getIosAlertBytes());
      }
      if (((bitField0_ & 0x00020000) == 0x00020000)) {
        output.writeUInt32(18, iosBadge_);
      }
      if (((bitField0_ & 0x00040000) == 0x00040000)) {
        output.writeBytes(19, getIosSoundBytes());
      }
      // Unknown fields come last, so a message that is read and written back keeps fields this
      // schema does not name, although they move behind the known fields.
      getUnknownFields().writeTo(output);
    }

    /**
     * Cache for getSerializedSize; -1 means not computed yet.
     */
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      // Sums the tag and value size of each present field under the same conditions and in the
      // same order as writeTo, so the computed length matches what writeTo emits.
      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // computeMessageSize counts the one-byte tag, the varint length prefix and the nested
        // message's own serialized size.
        size += CodedOutputStream
          .computeMessageSize(1, message_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        // Example: productID 300 costs 1 tag byte plus 2 varint bytes, so 3 in total; a negative
        // int, meaning a uint32 above 2147483647, costs 1 + 5 = 6.
        size += CodedOutputStream
          .computeUInt32Size(2, productID_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += CodedOutputStream
          .computeBytesSize(3, getAppSerectBytes());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += CodedOutputStream
          .computeUInt32Size(4, recvType_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += CodedOutputStream
          .computeUInt32Size(5, opType_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += CodedOutputStream
          .computeBytesSize(6, getUserIDBytes());
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += CodedOutputStream
          .computeBytesSize(7, getDevIDBytes());
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        size += CodedOutputStream
          .computeBytesSize(8, getPOIBytes());
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        size += CodedOutputStream
          .computeBytesSize(9, getVersionBytes());
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        size += CodedOutputStream
          .computeBytesSize(10, getChannelBytes());
      }
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        size += CodedOutputStream
          .computeBytesSize(11, getTagBytes());
      }
      if (((bitField0_ & 0x00000800) == 0x00000800)) {
        size += CodedOutputStream
          .computeBytesSize(12, getGPSBytes());
      }
      if (((bitField0_ & 0x00001000) == 0x00001000)) {
        size += CodedOutputStream
          .computeUInt32Size(13, multipleTerminal_);
      }
      if (((bitField0_ & 0x00002000) == 0x00002000)) {
        size += CodedOutputStream
          .computeUInt32Size(14, liveTime_);
      }
      if (((bitField0_ & 0x00004000) == 0x00004000)) {
        size += CodedOutputStream
          .computeUInt32Size(15, timeToSend_);
      }
      if (((bitField0_ & 0x00008000) == 0x00008000)) {
        // Field 16's tag takes two bytes, so an iosDict of "abc" costs 2 + 1 length byte + 3 = 6
        // bytes.
        size += CodedOutputStream
          .computeBytesSize(16, getIosDictBytes());
      }
      if (((bitField0_ & 0x00010000) == 0x00010000)) {
        size += CodedOutputStream
          .computeBytesSize(17, getIosAlertBytes());
      }
      if (((bitField0_ & 0x00020000) == 0x00020000)) {
        size += CodedOutputStream
          .computeUInt32Size(18, iosBadge_);
      }
      if (((bitField0_ & 0x00040000) == 0x00040000)) {
        size += CodedOutputStream
          .computeBytesSize(19, getIosSoundBytes());
      }
      size += getUnknownFields().getSerializedSize();
      // Stored so that later calls, including the one at the start of writeTo, return without
      // summing again.
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Fixed serial version for Java serialization of this class.
     */
    private static final long serialVersionUID = 0L;
    /**
     * Java serialization goes through the replacement object that the superclass's writeReplace
     * returns.
     */
    @Override
    protected Object writeReplace()
        throws ObjectStreamException {
      return super.writeReplace();
    }

    /**
     * Each parseFrom overload hands its input to PARSER; the variants differ only in the input
     * type and whether an extension registry is passed.
     */
    public static PushRequest parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static PushRequest parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static PushRequest parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static PushRequest parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static PushRequest parseFrom(InputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }
    public static PushRequest parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix and then exactly that many bytes, so several messages can
     * follow one another on one stream; this is the format writeDelimitedTo produces.
     */
    public static PushRequest parseDelimitedFrom(InputStream input)
        throws IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static PushRequest parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    /**
     * Parses from an existing CodedInputStream, reading until its end or until an end-group tag.
     */
    public static PushRequest parseFrom(
        CodedInputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }
    public static PushRequest parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * Starts from an empty Builder; newBuilder(prototype) and toBuilder copy an existing message's
     * present fields into a new one through mergeFrom.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(PushRequest prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    /**
     * Used by the superclass to create a Builder attached to a parent builder, which is told about
     * changes here through onChanged.
     */
    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code com.elnolin.push.common.protobuffer.PushRequest}
     */
    public static final class Builder extends
        GeneratedMessage.Builder<Builder>
       implements PushRequestOrBuilder {
      /**
       * The same descriptor that PushRequest.getDescriptor returns, made available on the Builder.
       */
      public static final Descriptors.Descriptor
          getDescriptor() {
        return PushRequestProtos.internal_static_com_elnolin_push_common_protobuffer_PushRequest_descriptor;
      }

      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return PushRequestProtos.internal_static_com_elnolin_push_common_protobuffer_PushRequest_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                PushRequest.class, Builder.class);
      }

      // Construct using com.elnolin.push.common.protobuffer.PushRequestProtos.PushRequest.newBuilder()
      private Builder() {
        // Private; callers obtain Builders through PushRequest.newBuilder, toBuilder or
        // newBuilderForType.
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      /**
       * When the library's alwaysUseFieldBuilders flag is on, the nested field builder is created
       * right away instead of on the first getMessageBuilder call.
       */
      private void maybeForceBuilderInitialization() {
        if (GeneratedMessage.alwaysUseFieldBuilders) {
          getMessageFieldBuilder();
        }
      }
      private static Builder create() {
        return new Builder();
      }

      /**
       * Resets every field to its default and clears its presence bit, leaving an empty Builder;
       * the nested message is cleared through its field builder if one exists, otherwise message_
       * is reset.
       */
      public Builder clear() {
        super.clear();
        if (messageBuilder_ == null) {
          message_ = PushMessageProtos.PushMessage.getDefaultInstance();
        } else {
          messageBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000001);
        productID_ = 0;
        bitField0_ = (bitField0_ & ~0x00000002);
        appSerect_ = "";
        bitField0_ = (bitField0_ & ~0x00000004);
        recvType_ = 0;
        bitField0_ = (bitField0_ & ~0x00000008);
        opType_ = 0;
        bitField0_ = (bitField0_ & ~0x00000010);
        userID_ = "";
        bitField0_ = (bitField0_ & ~0x00000020);
        devID_ = "";
        bitField0_ = (bitField0_ & ~0x00000040);
        pOI_ = "";
        bitField0_ = (bitField0_ & ~0x00000080);
        version_ = "";
        bitField0_ = (bitField0_ & ~0x00000100);
        channel_ = "";
        bitField0_ = (bitField0_ & ~0x00000200);
        tag_ = "";
        bitField0_ = (bitField0_ & ~0x00000400);
        gPS_ = "";
        bitField0_ = (bitField0_ & ~0x00000800);
        multipleTerminal_ = 0;
        bitField0_ = (bitField0_ & ~0x00001000);
        liveTime_ = 0;
        bitField0_ = (bitField0_ & ~0x00002000);
        timeToSend_ = 0;
        bitField0_ = (bitField0_ & ~0x00004000);
        iosDict_ = "";
        bitField0_ = (bitField0_ & ~0x00008000);
        iosAlert_ = "";
        bitField0_ = (bitField0_ & ~0x00010000);
        iosBadge_ = 0;
        bitField0_ = (bitField0_ & ~0x00020000);
        iosSound_ = "";
        bitField0_ = (bitField0_ & ~0x00040000);
        return this;
      }

      /**
       * Copies by building a partial message from this Builder and merging it into a new one, so
       * unset required fields do not cause an exception here.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public Descriptors.Descriptor
          getDescriptorForType() {
        return PushRequestProtos.internal_static_com_elnolin_push_common_protobuffer_PushRequest_descriptor;
      }

      public PushRequest getDefaultInstanceForType() {
        return PushRequest.getDefaultInstance();
      }

      /**
       * Like buildPartial, but throws an UninitializedMessageException when any of the five
       * required fields or any required field of the nested message is missing.
       */
      public PushRequest build() {
        PushRequest result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Copies each field value and its presence bit into a new message. The Builder stays usable,
       * and later changes to it do not reach the returned message, since ints are copied and
       * string values are immutable String or ByteString objects.
       */
      public PushRequest buildPartial() {
        PushRequest result = new PushRequest(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        // If the nested field builder exists it holds the current value, so that builder is built
        // here; otherwise the plain message_ reference is used.
        if (messageBuilder_ == null) {
          result.message_ = message_;
        } else {
          result.message_ = messageBuilder_.build();
        }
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
        result.recvType_ = recvType_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.opType_ = opType_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
          to_bitField0_ |= 0x00000020;
        }
        result.userID_ = userID_;
        if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
          to_bitField0_ |= 0x00000040;
        }
        result.devID_ = devID_;
        if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
          to_bitField0_ |= 0x00000080;
        }
        result.pOI_ = pOI_;
        if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
          to_bitField0_ |= 0x00000100;
        }
        result.version_ = version_;
        if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
          to_bitField0_ |= 0x00000200;
        }
        result.channel_ = channel_;
        if (((from_bitField0_ & 0x00000400) == 0x00000400)) {
          to_bitField0_ |= 0x00000400;
        }
        result.tag_ = tag_;
        if (((from_bitField0_ & 0x00000800) == 0x00000800)) {
          to_bitField0_ |= 0x00000800;
        }
        result.gPS_ = gPS_;
        if (((from_bitField0_ & 0x00001000) == 0x00001000)) {
          to_bitField0_ |= 0x00001000;
        }
        result.multipleTerminal_ = multipleTerminal_;
        if (((from_bitField0_ & 0x00002000) == 0x00002000)) {
          to_bitField0_ |= 0x00002000;
        }
        result.liveTime_ = liveTime_;
        if (((from_bitField0_ & 0x00004000) == 0x00004000)) {
          to_bitField0_ |= 0x00004000;
        }
        result.timeToSend_ = timeToSend_;
        if (((from_bitField0_ & 0x00008000) == 0x00008000)) {
          to_bitField0_ |= 0x00008000;
        }
        result.iosDict_ = iosDict_;
        if (((from_bitField0_ & 0x00010000) == 0x00010000)) {
          to_bitField0_ |= 0x00010000;
        }
        result.iosAlert_ = iosAlert_;
        if (((from_bitField0_ & 0x00020000) == 0x00020000)) {
          to_bitField0_ |= 0x00020000;
        }
        result.iosBadge_ = iosBadge_;
        if (((from_bitField0_ & 0x00040000) == 0x00040000)) {
          to_bitField0_ |= 0x00040000;
        }
        result.iosSound_ = iosSound_;
        // The new message gets exactly the presence bits set in the Builder, collected one by one
        // in to_bitField0_.
        result.bitField0_ = to_bitField0_;
        // Lets the superclass record that a build has happened, for its bookkeeping toward a
        // parent builder.
        onBuilt();
        return result;
      }

      /**
       * Another PushRequest takes the field-by-field path below; any other Message goes through
       * the superclass's descriptor-based merge.
       */
      public Builder mergeFrom(Message other) {
        if (other instanceof PushRequest) {
          return mergeFrom((PushRequest)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Copies each field present in other over this Builder's value, except the nested message,
       * which is merged into the existing one; fields absent in other are left as they are.
       * Example: with userID "a" here and only devID "b" in other, the result keeps userID "a" and
       * gains devID "b".
       */
      public Builder mergeFrom(PushRequest other) {
        // The default instance has no fields and no unknown fields, so merging it would change
        // nothing and is skipped by an identity check.
        if (other == PushRequest.getDefaultInstance()) return this;
        if (other.hasMessage()) {
          mergeMessage(other.getMessage());
        }
        if (other.hasProductID()) {
          setProductID(other.getProductID());
        }
        // String fields copy the raw stored object, String or ByteString, without decoding, then
        // set the bit and call onChanged here instead of going through the setter.
        if (other.hasAppSerect()) {
          bitField0_ |= 0x00000004;
          appSerect_ = other.appSerect_;
          onChanged();
        }
        if (other.hasRecvType()) {
          setRecvType(other.getRecvType());
        }
        if (other.hasOpType()) {
          setOpType(other.getOpType());
        }
        if (other.hasUserID()) {
          bitField0_ |= 0x00000020;
          userID_ = other.userID_;
          onChanged();
        }
        if (other.hasDevID()) {
          bitField0_ |= 0x00000040;
          devID_ = other.devID_;
          onChanged();
        }
        if (other.hasPOI()) {
          bitField0_ |= 0x00000080;
          pOI_ = other.pOI_;
          onChanged();
        }
        if (other.hasVersion()) {
          bitField0_ |= 0x00000100;
          version_ = other.version_;
          onChanged();
        }
        if (other.hasChannel()) {
          bitField0_ |= 0x00000200;
          channel_ = other.channel_;
          onChanged();
        }
        if (other.hasTag()) {
          bitField0_ |= 0x00000400;
          tag_ = other.tag_;
          onChanged();
        }
        if (other.hasGPS()) {
          bitField0_ |= 0x00000800;
          gPS_ = other.gPS_;
          onChanged();
        }
        if (other.hasMultipleTerminal()) {
          setMultipleTerminal(other.getMultipleTerminal());
        }
        if (other.hasLiveTime()) {
          setLiveTime(other.getLiveTime());
        }
        if (other.hasTimeToSend()) {
          setTimeToSend(other.getTimeToSend());
        }
        if (other.hasIosDict()) {
          bitField0_ |= 0x00008000;
          iosDict_ = other.iosDict_;
          onChanged();
        }
        if (other.hasIosAlert()) {
          bitField0_ |= 0x00010000;
          iosAlert_ = other.iosAlert_;
          onChanged();
        }
        if (other.hasIosBadge()) {
          setIosBadge(other.getIosBadge());
        }
        if (other.hasIosSound()) {
          bitField0_ |= 0x00040000;
          iosSound_ = other.iosSound_;
          onChanged();
        }
        // Unknown fields from other are added to this Builder's set, so they are written back when
        // the result is serialised.
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      /**
       * The same required-field checks as PushRequest.isInitialized, but recomputed on every call
       * because a Builder keeps changing.
       */
      public final boolean isInitialized() {
        if (!hasMessage()) {
          
          return false;
        }
        if (!hasProductID()) {
          
          return false;
        }
        if (!hasAppSerect()) {
          
          return false;
        }
        if (!hasRecvType()) {
          
          return false;
        }
        if (!hasOpType()) {
          
          return false;
        }
        if (!getMessage().isInitialized()) {
          
          return false;
        }
        return true;
      }

      /**
       * Parses a whole message from the stream and merges it into this Builder; when parsing
       * fails, the fields read before the failure are still merged in the finally block and then
       * the exception propagates.
       */
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        PushRequest parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          // getUnfinishedMessage returns what the parsing constructor attached with
          // setUnfinishedMessage.
          parsedMessage = (PushRequest) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Builder-side presence mask using the same bit layout as PushRequest.bitField0_;
       * buildPartial copies it across.
       */
      private int bitField0_;

      // required .com.elnolin.push.common.protobuffer.PushMessage message = 1;
      private PushMessageProtos.PushMessage message_ = PushMessageProtos.PushMessage.getDefaultInstance();
      /**
       * Created lazily by getMessageFieldBuilder. While it is null the value lives in message_;
       * once it exists it owns the value and message_ is null, so every accessor for field 1
       * checks which of the two is in use.
       */
      private SingleFieldBuilder<
          PushMessageProtos.PushMessage, PushMessageProtos.PushMessage.Builder, PushMessageProtos.PushMessageOrBuilder> messageBuilder_;
      /** required .com.elnolin.push.common.protobuffer.PushMessage message = 1; */
      public boolean hasMessage() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /** required .com.elnolin.push.common.protobuffer.PushMessage message = 1; */
      public PushMessageProtos.PushMessage getMessage() {
        if (messageBuilder_ == null) {
          return message_;
        } else {
          return messageBuilder_.getMessage();
        }
      }
      /** required .com.elnolin.push.common.protobuffer.PushMessage message = 1; */
      public Builder setMessage(PushMessageProtos.PushMessage value) {
        // Null is rejected directly when no field builder exists; otherwise the field builder's
        // setMessage receives the value.
        if (messageBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          message_ = value;
          onChanged();
        } else {
          messageBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00000001;
        return this;
      }
      /** required .com.elnolin.push.common.protobuffer.PushMessage message = 1; */
      public Builder setMessage(
          PushMessageProtos.PushMessage.Builder builderForValue) {
        // The given builder is built immediately, so later changes to builderForValue do not show
        // up here.
        if (messageBuilder_ == null) {
          message_ = builderForValue.build();
          onChanged();
        } else {
          messageBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00000001;
        return this;
      }
      /** required .com.elnolin.push.common.protobuffer.PushMessage message = 1; */
      public Builder mergeMessage(PushMessageProtos.PushMessage value) {
        // When a non-default value is already present, the incoming message is merged into it;
        // otherwise the incoming one simply replaces it. Either way, field 1 is then marked
        // present.
        if (messageBuilder_ == null) {
          if (((bitField0_ & 0x00000001) == 0x00000001) &&
              message_ != PushMessageProtos.PushMessage.getDefaultInstance()) {
            message_ =
              PushMessageProtos.PushMessage.newBuilder(message_).mergeFrom(value).buildPartial();
          } else {
            message_ = value;
          }
          onChanged();
        } else {
          messageBuilder_.mergeFrom(value);
        }
        bitField0_ |= 0x00000001;
        return this;
      }
      /** required .com.elnolin.push.common.protobuffer.PushMessage message = 1; */
      public Builder clearMessage() {
        // Resets field 1 to the default message and clears its bit, which makes isInitialized fail
        // until it is set again.
        if (messageBuilder_ == null) {
          message_ = PushMessageProtos.PushMessage.getDefaultInstance();
          onChanged();
        } else {
          messageBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
      }
      /** required .com.elnolin.push.common.protobuffer.PushMessage message = 1; */
      public PushMessageProtos.PushMessage.Builder getMessageBuilder() {
        // Marks field 1 present before returning the nested builder, so merely asking for it
        // counts as setting the field even if nothing on it is changed.
        bitField0_ |= 0x00000001;
        onChanged();
        return getMessageFieldBuilder().getBuilder();
      }
      /** required .com.elnolin.push.common.protobuffer.PushMessage message = 1; */
      public PushMessageProtos.PushMessageOrBuilder getMessageOrBuilder() {
        if (messageBuilder_ != null) {
          return messageBuilder_.getMessageOrBuilder();
        } else {
          return message_;
        }
      }
      /** required .com.elnolin.push.common.protobuffer.PushMessage message = 1; */
      private SingleFieldBuilder<
          PushMessageProtos.PushMessage, PushMessageProtos.PushMessage.Builder, PushMessageProtos.PushMessageOrBuilder> 
          getMessageFieldBuilder() {
        // Moves the current value into a new SingleFieldBuilder that has this Builder as parent,
        // passing this Builder's isClean state along.
        if (messageBuilder_ == null) {
          messageBuilder_ = new SingleFieldBuilder<
              PushMessageProtos.PushMessage, PushMessageProtos.PushMessage.Builder, PushMessageProtos.PushMessageOrBuilder>(
                  message_,
                  getParentForChildren(),
                  isClean());
          // From here on the value lives only in messageBuilder_.
          message_ = null;
        }
        return messageBuilder_;
      }

      // required uint32 productID = 2;
      private int productID_ ;
      /**
       * <code>required uint32 productID = 2;</code>
       */
      public boolean hasProductID() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      /**
       * <code>required uint32 productID = 2;</code>
       */
      public int getProductID() {
        return productID_;
      }
      /**
       * <code>required uint32 productID = 2;</code>
       */
      public Builder setProductID(int value) {
        // Any int is accepted; a negative value is written as the matching uint32, for example -1
        // as 4294967295.
        bitField0_ |= 0x00000002;
        productID_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>required uint32 productID = 2;</code>
       */
      public Builder clearProductID() {
        // Clears the bit and zeroes the value, so hasProductID turns false and isInitialized fails
        // until it is set again.
        bitField0_ = (bitField0_ & ~0x00000002);
        productID_ = 0;
        onChanged();
        return this;
      }

      // required string appSerect = 3;
      private Object appSerect_ = "";
      /**
       * <code>required string appSerect = 3;</code>
       */
      public boolean hasAppSerect() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      /**
       * <code>required string appSerect = 3;</code>
       */
      public String getAppSerect() {
        // Unlike the message-side getter, this decodes and stores the String without checking that
        // the bytes are valid UTF-8, so a later getAppSerectBytes re-encodes that String rather
        // than returning the bytes originally stored.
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
       * <code>required string appSerect = 3;</code>
       */
      public ByteString
          getAppSerectBytes() {
        // Encodes a held String to UTF-8 once and keeps the result for later calls, such as the
        // one writeTo makes on the built message.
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
       * <code>required string appSerect = 3;</code>
       */
      public Builder setAppSerect(
          String value) {
        // Null is rejected before the bit is set, so a failed call leaves the Builder unchanged.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        appSerect_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>required string appSerect = 3;</code>
       */
      public Builder clearAppSerect() {
        bitField0_ = (bitField0_ & ~0x00000004);
        // Resets to the default instance's value, the empty string from initFields, rather than to
        // a literal.
        appSerect_ = getDefaultInstance().getAppSerect();
        onChanged();
        return this;
      }
      /**
       * <code>required string appSerect = 3;</code>
       */
      public Builder setAppSerectBytes(
          ByteString value) {
        // Stores the bytes as given without a UTF-8 check; they are written out unchanged and
        // decoded only when getAppSerect is called.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        appSerect_ = value;
        onChanged();
        return this;
      }

      // required uint32 recvType = 4;
      private int recvType_ ;
      /**
       * <code>required uint32 recvType = 4;</code>
       */
      public boolean hasRecvType() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      /**
       * <code>required uint32 recvType = 4;</code>
       */
      public int getRecvType() {
        return recvType_;
      }
      /**
       * <code>required uint32 recvType = 4;</code>
       */
      public Builder setRecvType(int value) {
        // Sets the presence bit, so even an explicit 0 counts as present and is written to the
        // wire.
        bitField0_ |= 0x00000008;
        recvType_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>required uint32 recvType = 4;</code>
       */
      public Builder clearRecvType() {
        bitField0_ = (bitField0_ & ~0x00000008);
        recvType_ = 0;
        onChanged();
        return this;
      }

      // required uint32 opType = 5;
      private int opType_ ;
      /**
       * <code>required uint32 opType = 5;</code>
       */
      public boolean hasOpType() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      /**
       * <code>required uint32 opType = 5;</code>
       */
      public int getOpType() {
        return opType_;
      }
      /**
       * <code>required uint32 opType = 5;</code>
       */
      public Builder setOpType(int value) {
        // Like the other setters, returns this so that calls can be chained before build.
        bitField0_ |= 0x00000010;
        opType_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>required uint32 opType = 5;</code>
       */
      public Builder clearOpType() {
        bitField0_ = (bitField0_ & ~0x00000010);
        opType_ = 0;
        onChanged();
        return this;
      }

      // optional string userID = 6;
      private Object userID_ = "";
      /**
       * <code>optional string userID = 6;</code>
       */
      public boolean hasUserID() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
      }
      /**
       * <code>optional string userID = 6;</code>
       */
      public String getUserID() {
        // Decodes stored bytes on the first call and caches the String in their place.
        Object ref = userID_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          userID_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>optional string userID = 6;</code>
       */
      public ByteString
          getUserIDBytes() {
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
      /**
       * <code>optional string userID = 6;</code>
       */
      public Builder setUserID(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  // Setting userID marks bit 0x20, after which writeTo emits field 6 even for an empty string.
  bitField0_ |= 0x00000020;
        userID_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string userID = 6;</code>
       */
      public Builder clearUserID() {
        bitField0_ = (bitField0_ & ~0x00000020);
        // After clearing, getUserID returns the empty string and hasUserID returns false; the bit,
        // not the value, decides whether field 6 is written.
        userID_ = getDefaultInstance().getUserID();
        onChanged();
        return this;
      }
      /**
       * <code>optional string userID = 6;</code>
       */
      public Builder setUserIDBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000020;
        // The bytes are kept as given and decoded only when getUserID is called.
        userID_ = value;
        onChanged();
        return this;
      }

      // optional string devID = 7;
      private Object devID_ = "";
      /**
       * <code>optional string devID = 7;</code>
       */
      public boolean hasDevID() {
        return ((bitField0_ & 0x00000040) == 0x00000040);
      }
      /**
       * <code>optional string devID = 7;</code>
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
       * <code>optional string devID = 7;</code>
       */
      public ByteString
          getDevIDBytes() {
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
       * <code>optional string devID = 7;</code>
       */
      public Builder setDevID(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  // Bit 0x40 is set only after the null check; onChanged then reports the change to any parent
  // builder.
  bitField0_ |= 0x00000040;
        devID_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string devID = 7;</code>
       */
      public Builder clearDevID() {
        bitField0_ = (bitField0_ & ~0x00000040);
        devID_ = getDefaultInstance().getDevID();
        onChanged();
        return this;
      }
      /**
       * <code>optional string devID = 7;</code>
       */
      public Builder setDevIDBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000040;
        devID_ = value;
        onChanged();
        return this;
      }

      // optional string POI = 8;
      private Object pOI_ = "";
      /**
       * <code>optional string POI = 8;</code>
       */
      public boolean hasPOI() {
        return ((bitField0_ & 0x00000080) == 0x00000080);
      }
      /**
       * <code>optional string POI = 8;</code>
       */
      public String getPOI() {
        Object ref = pOI_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          pOI_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>optional string POI = 8;</code>
       */
      public ByteString
          getPOIBytes() {
        Object ref = pOI_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          pOI_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>optional string POI = 8;</code>
       */
      public Builder setPOI(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000080;
        pOI_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string POI = 8;</code>
       */
      public Builder clearPOI() {
        bitField0_ = (bitField0_ & ~0x00000080);
        // Resets POI to the default's empty string and clears bit 0x80, so field 8 is left out of
        // the next build's output.
        pOI_ = getDefaultInstance().getPOI();
        onChanged();
        return this;
      }
      /**
       * <code>optional string POI = 8;</code>
       */
      public Builder setPOIBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000080;
        pOI_ = value;
        onChanged();
        return this;
      }

      // optional string version = 9;
      private Object version_ = "";
      /**
       * <code>optional string version = 9;</code>
       */
      public boolean hasVersion() {
        return ((bitField0_ & 0x00000100) == 0x00000100);
      }
      /**
       * <code>optional string version = 9;</code>
       */
      public String getVersion() {
        Object ref = version_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          version_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>optional string version = 9;</code>
       */
      public ByteString
          getVersionBytes() {
        Object ref = version_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          version_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>optional string version = 9;</code>
       */
      public Builder setVersion(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  // Marks field 9 present with bit 0x100; an empty string still counts as present.
  bitField0_ |= 0x00000100;
        version_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string version = 9;</code>
       */
      public Builder clearVersion() {
        bitField0_ = (bitField0_ & ~0x00000100);
        version_ = getDefaultInstance().getVersion();
        onChanged();
        return this;
      }
      /**
       * <code>optional string version = 9;</code>
       */
      public Builder setVersionBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000100;
        version_ = value;
        onChanged();
        return this;
      }

      // optional string channel = 10;
      private Object channel_ = "";
      /**
       * <code>optional string channel = 10;</code>
       */
      public boolean hasChannel() {
        return ((bitField0_ & 0x00000200) == 0x00000200);
      }
      /**
       * <code>optional string channel = 10;</code>
       */
      public String getChannel() {
        Object ref = channel_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          channel_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>optional string channel = 10;</code>
       */
      public ByteString
          getChannelBytes() {
        Object ref = channel_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          channel_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>optional string channel = 10;</code>
       */
      public Builder setChannel(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000200;
        channel_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string channel = 10;</code>
       */
      public Builder clearChannel() {
        bitField0_ = (bitField0_ & ~0x00000200);
        // Clearing channel restores the empty default and drops bit 0x200, so field 10 is not
        // written after the next build.
        channel_ = getDefaultInstance().getChannel();
        onChanged();
        return this;
      }
      /**
       * <code>optional string channel = 10;</code>
       */
      public Builder setChannelBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000200;
        channel_ = value;
        onChanged();
        return this;
      }

      // optional string tag = 11;
      private Object tag_ = "";
      /**
       * <code>optional string tag = 11;</code>
       */
      public boolean hasTag() {
        return ((bitField0_ & 0x00000400) == 0x00000400);
      }
      /**
       * <code>optional string tag = 11;</code>
       */
      public String getTag() {
        Object ref = tag_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          tag_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>optional string tag = 11;</code>
       */
      public ByteString
          getTagBytes() {
        Object ref = tag_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          tag_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>optional string tag = 11;</code>
       */
      public Builder setTag(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000400;
        // Stores the string as is; tag_ here is the field value of field 11, not a wire tag.
        tag_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string tag = 11;</code>
       */
      public Builder clearTag() {
        bitField0_ = (bitField0_ & ~0x00000400);
        tag_ = getDefaultInstance().getTag();
        onChanged();
        return this;
      }
      /**
       * <code>optional string tag = 11;</code>
       */
      public Builder setTagBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000400;
        tag_ = value;
        onChanged();
        return this;
      }

      // optional string GPS = 12;
      private Object gPS_ = "";
      /**
       * <code>optional string GPS = 12;</code>
       */
      public boolean hasGPS() {
        return ((bitField0_ & 0x00000800) == 0x00000800);
      }
      /**
       * <code>optional string GPS = 12;</code>
       */
      public String getGPS() {
        Object ref = gPS_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          gPS_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>optional string GPS = 12;</code>
       */
      public ByteString
          getGPSBytes() {
        Object ref = gPS_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          gPS_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>optional string GPS = 12;</code>
       */
      public Builder setGPS(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000800;
        // Stores the GPS text unchanged; this class does no parsing or range checking of it.
        gPS_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string GPS = 12;</code>
       */
      public Builder clearGPS() {
        bitField0_ = (bitField0_ & ~0x00000800);
        gPS_ = getDefaultInstance().getGPS();
        onChanged();
        return this;
      }
      /**
       * <code>optional string GPS = 12;</code>
       */
      public Builder setGPSBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000800;
        gPS_ = value;
        onChanged();
        return this;
      }

      // optional uint32 multipleTerminal = 13;
      private int multipleTerminal_ ;
      /**
       * <code>optional uint32 multipleTerminal = 13;</code>
       */
      public boolean hasMultipleTerminal() {
        return ((bitField0_ & 0x00001000) == 0x00001000);
      }
      /**
       * <code>optional uint32 multipleTerminal = 13;</code>
       */
      public int getMultipleTerminal() {
        return multipleTerminal_;
      }
      /**
       * <code>optional uint32 multipleTerminal = 13;</code>
       */
      public Builder setMultipleTerminal(int value) {
        // Marks field 13 present with bit 0x1000 and stores the value without any bound check.
        bitField0_ |= 0x00001000;
        multipleTerminal_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional uint32 multipleTerminal = 13;</code>
       */
      public Builder clearMultipleTerminal() {
        bitField0_ = (bitField0_ & ~0x00001000);
        multipleTerminal_ = 0;
        onChanged();
        return this;
      }

      // optional uint32 liveTime = 14;
      private int liveTime_ ;
      /**
       * <code>optional uint32 liveTime = 14;</code>
       */
      public boolean hasLiveTime() {
        return ((bitField0_ & 0x00002000) == 0x00002000);
      }
      /**
       * <code>optional uint32 liveTime = 14;</code>
       */
      public int getLiveTime() {
        return liveTime_;
      }
      /**
       * <code>optional uint32 liveTime = 14;</code>
       */
      public Builder setLiveTime(int value) {
        // Stores the value as given with bit 0x2000; no bound is checked here.
        bitField0_ |= 0x00002000;
        liveTime_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional uint32 liveTime = 14;</code>
       */
      public Builder clearLiveTime() {
        bitField0_ = (bitField0_ & ~0x00002000);
        liveTime_ = 0;
        onChanged();
        return this;
      }

      // optional uint32 timeToSend = 15;
      private int timeToSend_ ;
      /**
       * <code>optional uint32 timeToSend = 15;</code>
       */
      public boolean hasTimeToSend() {
        return ((bitField0_ & 0x00004000) == 0x00004000);
      }
      /**
       * <code>optional uint32 timeToSend = 15;</code>
       */
      public int getTimeToSend() {
        return timeToSend_;
      }
      /**
       * <code>optional uint32 timeToSend = 15;</code>
       */
      public Builder setTimeToSend(int value) {
        // Marks field 15 with bit 0x4000; an explicit 0 is written to the wire because presence is
        // set.
        bitField0_ |= 0x00004000;
        timeToSend_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional uint32 timeToSend = 15;</code>
       */
      public Builder clearTimeToSend() {
        bitField0_ = (bitField0_ & ~0x00004000);
        timeToSend_ = 0;
        onChanged();
        return this;
      }

      // optional string iosDict = 16;
      private Object iosDict_ = "";
      /**
       * <code>optional string iosDict = 16;</code>
       */
      public boolean hasIosDict() {
        return ((bitField0_ & 0x00008000) == 0x00008000);
      }
      /**
       * <code>optional string iosDict = 16;</code>
       */
      public String getIosDict() {
        Object ref = iosDict_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          iosDict_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>optional string iosDict = 16;</code>
       */
      public ByteString
          getIosDictBytes() {
        Object ref = iosDict_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          iosDict_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>optional string iosDict = 16;</code>
       */
      public Builder setIosDict(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00008000;
        // Stores the String; it is encoded to UTF-8 bytes only when the Bytes getter or
        // serialisation asks for it.
        iosDict_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string iosDict = 16;</code>
       */
      public Builder clearIosDict() {
        bitField0_ = (bitField0_ & ~0x00008000);
        iosDict_ = getDefaultInstance().getIosDict();
        onChanged();
        return this;
      }
      /**
       * <code>optional string iosDict = 16;</code>
       */
      public Builder setIosDictBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00008000;
        iosDict_ = value;
        onChanged();
        return this;
      }

      // optional string iosAlert = 17;
      private Object iosAlert_ = "";
      /**
       * <code>optional string iosAlert = 17;</code>
       */
      public boolean hasIosAlert() {
        return ((bitField0_ & 0x00010000) == 0x00010000);
      }
      /**
       * <code>optional string iosAlert = 17;</code>
       */
      public String getIosAlert() {
        Object ref = iosAlert_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          iosAlert_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>optional string iosAlert = 17;</code>
       */
      public ByteString
          getIosAlertBytes() {
        Object ref = iosAlert_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          iosAlert_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>optional string iosAlert = 17;</code>
       */
      public Builder setIosAlert(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00010000;
        // Sets bit 0x10000 for field 17 and stores the String as given.
        iosAlert_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string iosAlert = 17;</code>
       */
      public Builder clearIosAlert() {
        bitField0_ = (bitField0_ & ~0x00010000);
        iosAlert_ = getDefaultInstance().getIosAlert();
        onChanged();
        return this;
      }
      /**
       * <code>optional string iosAlert = 17;</code>
       */
      public Builder setIosAlertBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00010000;
        iosAlert_ = value;
        onChanged();
        return this;
      }

      // optional uint32 iosBadge = 18;
      private int iosBadge_ ;
      /**
       * <code>optional uint32 iosBadge = 18;</code>
       */
      public boolean hasIosBadge() {
        return ((bitField0_ & 0x00020000) == 0x00020000);
      }
      /**
       * <code>optional uint32 iosBadge = 18;</code>
       */
      public int getIosBadge() {
        return iosBadge_;
      }
      /**
       * <code>optional uint32 iosBadge = 18;</code>
       */
      public Builder setIosBadge(int value) {
        // Any int is accepted for field 18, with a negative value written as the matching large
        // uint32.
        bitField0_ |= 0x00020000;
        iosBadge_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional uint32 iosBadge = 18;</code>
       */
      public Builder clearIosBadge() {
        bitField0_ = (bitField0_ & ~0x00020000);
        iosBadge_ = 0;
        onChanged();
        return this;
      }

      // optional string iosSound = 19;
      private Object iosSound_ = "";
      /**
       * <code>optional string iosSound = 19;</code>
       */
      public boolean hasIosSound() {
        return ((bitField0_ & 0x00040000) == 0x00040000);
      }
      /**
       * <code>optional string iosSound = 19;</code>
       */
      public String getIosSound() {
        Object ref = iosSound_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          iosSound_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>optional string iosSound = 19;</code>
       */
      public ByteString
          getIosSoundBytes() {
        Object ref = iosSound_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          iosSound_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>optional string iosSound = 19;</code>
       */
      public Builder setIosSound(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00040000;
        // Sets bit 0x40000, the highest bit in the mask, for field 19.
        iosSound_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string iosSound = 19;</code>
       */
      public Builder clearIosSound() {
        bitField0_ = (bitField0_ & ~0x00040000);
        // Restores the empty default for field 19 and clears its bit.
        iosSound_ = getDefaultInstance().getIosSound();
        onChanged();
        return this;
      }
      /**
       * <code>optional string iosSound = 19;</code>
       */
      public Builder setIosSoundBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00040000;
        iosSound_ = value;
        onChanged();
        return this;
      }
    }

    static {
      // Creates the shared default instance through the no-init constructor and then fills in its
      // defaults; its bit mask stays 0, so every hasX on it returns false.
      defaultInstance = new PushRequest(true);
      defaultInstance.initFields();
    }
  }

  /**
   * Set by the assigner below when the outer class initialises, and read by getDescriptor and
   * internalGetFieldAccessorTable of both PushRequest and its Builder.
   */
  private static Descriptors.Descriptor
    internal_static_com_elnolin_push_common_protobuffer_PushRequest_descriptor;
  private static
    GeneratedMessage.FieldAccessorTable internal_static_com_elnolin_push_common_protobuffer_PushRequest_fieldAccessorTable;

  /**
   * Returns the file-level descriptor built in the static block below.
   */
  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized form of the schema, split across literals and joined; it is passed unchanged to
    // the library, which parses it into descriptors.
    String[] descriptorData = {
      "\n\021PushRequest.proto\022#com.elnolin.push.co" +
      "mmon.protobuffer\032\021PushMessage.proto\"\207\003\n\013" +
      "PushRequest\022A\n\007message\030\001 \002(\01320.com.elnol" +
      "in.push.common.protobuffer.PushMessage\022\021" +
      "\n\tproductID\030\002 \002(\r\022\021\n\tappSerect\030\003 \002(\t\022\020\n\b" +
      "recvType\030\004 \002(\r\022\016\n\006opType\030\005 \002(\r\022\016\n\006userID" +
      "\030\006 \001(\t\022\r\n\005devID\030\007 \001(\t\022\013\n\003POI\030\b \001(\t\022\017\n\007ve" +
      "rsion\030\t \001(\t\022\017\n\007channel\030\n \001(\t\022\013\n\003tag\030\013 \001(" +
      "\t\022\013\n\003GPS\030\014 \001(\t\022\030\n\020multipleTerminal\030\r \001(\r" +
      "\022\020\n\bliveTime\030\016 \001(\r\022\022\n\ntimeToSend\030\017 \001(\r\022\017" +
      "\n\007iosDict\030\020 \001(\t\022\020\n\biosAlert\030\021 \001(\t\022\020\n\bios" +
      "Badge\030\022 \001(\r\022\020\n\biosSound\030\023 \001(\tB8\n#com.eln" +
      "olin.push.common.protobufferB\021PushReques" +
      "tProtos"
    };
    // Callback run once the file descriptor is built; it stores that descriptor and derives the
    // message descriptor and the reflection table from it.
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
        public ExtensionRegistry assignDescriptors(
            Descriptors.FileDescriptor root) {
          descriptor = root;
          // Index 0 is the first message type in the file, the one describing PushRequest.
          internal_static_com_elnolin_push_common_protobuffer_PushRequest_descriptor =
            getDescriptor().getMessageTypes().get(0);
          // The names, in field-number order, are the suffixes of the getX, setX, hasX and clearX
          // methods; reflection finds accessors by them, so renaming an accessor means changing
          // its entry here as well.
          internal_static_com_elnolin_push_common_protobuffer_PushRequest_fieldAccessorTable = new
            GeneratedMessage.FieldAccessorTable(
              internal_static_com_elnolin_push_common_protobuffer_PushRequest_descriptor,
              new String[] { "Message", "ProductID", "AppSerect", "RecvType", "OpType", "UserID", "DevID", "POI", "Version", "Channel", "Tag", "GPS", "MultipleTerminal", "LiveTime", "TimeToSend", "IosDict", "IosAlert", "IosBadge", "IosSound", });
          // Returning null means no extension registry is supplied for this file.
          return null;
        }
      };
    // Builds the file descriptor and resolves its reference to the PushMessage type through
    // PushMessageProtos's descriptor, which is therefore initialised first.
    Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
          PushMessageProtos.getDescriptor(),
        }, assigner);
  }
}
