/*
 * Defines the protocol-buffer messages carried on a cast channel: a CastMessage envelope with
 * routing ids, a namespace and a string or binary payload, and a DeviceAuthMessage that holds an
 * AuthChallenge, AuthResponse or AuthError, all sharing the SignatureAlgorithm enum. Each message
 * stores its fields in private members and records which fields are present in a bitField0_ mask.
 * All changes go through a Builder that copies its instance on write and then calls the private
 * setters. Parsing hands DEFAULT_INSTANCE to the protobuf lite runtime, which calls dynamicMethod
 * to make instances, read tags and check required fields. writeTo and getSerializedSize follow the
 * same presence checks and field order.
 */
package com.belvofen.chromecast.api.v2;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;

import java.io.IOException;
import java.io.InputStream;

/**
 * Holds no state; it exists only to group the nested message, builder, interface and enum types
 * under one outer name.
 */
public final class CastChannel {

    /**
     * Private so the holder can never be instantiated; every member reached through it is static
     * or a nested type.
     */
    private CastChannel() {}

    /**
     * The body is empty, so the registry passed in is left exactly as it was and is never read.
     * Calling it has no effect on later parsing.
     */
    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }

    /**
     * Wraps up to three optional sub-messages, each with its own presence bit. Nothing here makes
     * them exclusive: a message may carry a challenge, a response and an error at the same time,
     * and each is written if its bit is set.
     */
    public  static final class DeviceAuthMessage extends
            GeneratedMessageLite<
                    DeviceAuthMessage, DeviceAuthMessage.Builder> implements
            DeviceAuthMessageOrBuilder {
        /**
         * Leaves all three sub-message references null. The getters turn null into the matching
         * default instance, so readers never see null.
         */
        private DeviceAuthMessage() {
        }
        /**
         * Presence mask for this message: 0x1 marks challenge, 0x2 response and 0x4 error. For
         * example 0x5 means challenge and error are present and response is not. Every has-method,
         * writeTo and getSerializedSize reads these bits rather than testing the references.
         */
        private int bitField0_;
        public static final int CHALLENGE_FIELD_NUMBER = 1;
        /**
         * Stays null until a setter, merge or parse assigns it. clearChallenge puts it back to
         * null.
         */
        private AuthChallenge challenge_;
        /**
         * <code>optional AuthChallenge challenge = 1;</code>
         */
        @Override
        public boolean hasChallenge() {
            // Presence comes from the mask bit, not from the reference, so a cleared field reports
            // false even though getChallenge still returns a usable default.
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        /**
         * <code>optional AuthChallenge challenge = 1;</code>
         */
        @Override
        public AuthChallenge getChallenge() {
            // Never returns null. When nothing is set, callers get the shared immutable default
            // instance, which has no fields set, so check hasChallenge to tell "absent" from
            // "empty".
            return challenge_ == null ? AuthChallenge.getDefaultInstance() : challenge_;
        }
        /**
         * <code>optional AuthChallenge challenge = 1;</code>
         */
        private void setChallenge(AuthChallenge value) {
            // A null is refused before anything changes, so the presence bit can never be set
            // while the field holds no value.
            if (value == null) {
                throw new NullPointerException();
            }
            challenge_ = value;
            bitField0_ |= 0x00000001;
        }
        /**
         * <code>optional AuthChallenge challenge = 1;</code>
         */
        private void setChallenge(
                AuthChallenge.Builder builderForValue) {
            // build() runs at call time, so the stored challenge is a finished message. Later
            // edits to builderForValue go to that builder and do not reach this field.
            challenge_ = builderForValue.build();
            bitField0_ |= 0x00000001;
        }
        /**
         * <code>optional AuthChallenge challenge = 1;</code>
         */
        @SuppressWarnings("ReferenceEquality")
        private void mergeChallenge(AuthChallenge value) {
            if (challenge_ != null &&
                    challenge_ != AuthChallenge.getDefaultInstance()) {
                challenge_ =
                        AuthChallenge.newBuilder(challenge_).mergeFrom(value).buildPartial();
            } else {
                // With nothing stored, or only the shared default, there is nothing to keep, so
                // the incoming value replaces the field whole without building a copy.
                challenge_ = value;
            }
            // The bit is set on both branches, so after any merge hasChallenge reports true.
            bitField0_ |= 0x00000001;
        }
        /**
         * <code>optional AuthChallenge challenge = 1;</code>
         */
        private void clearChallenge() {  challenge_ = null;
            // Clearing both the reference and the bit makes hasChallenge false and makes
            // getChallenge return the default again, matching a freshly built message.
            bitField0_ = (bitField0_ & ~0x00000001);
        }

        public static final int RESPONSE_FIELD_NUMBER = 2;
        /**
         * Follows the same null-until-set rule as challenge_, with presence held in bit 0x2.
         */
        private AuthResponse response_;
        /**
         * <code>optional AuthResponse response = 2;</code>
         */
        @Override
        public boolean hasResponse() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        /**
         * <code>optional AuthResponse response = 2;</code>
         */
        @Override
        public AuthResponse getResponse() {
            // Returns the shared default AuthResponse when none is set. That default lacks its
            // required fields, so reading it gives empty signature and certificate bytes.
            return response_ == null ? AuthResponse.getDefaultInstance() : response_;
        }
        /**
         * <code>optional AuthResponse response = 2;</code>
         */
        private void setResponse(AuthResponse value) {
            // Refusing null keeps bit 0x2 and the stored reference in step.
            if (value == null) {
                throw new NullPointerException();
            }
            response_ = value;
            bitField0_ |= 0x00000002;
        }
        /**
         * <code>optional AuthResponse response = 2;</code>
         */
        private void setResponse(
                AuthResponse.Builder builderForValue) {
            // build() on an AuthResponse builder checks required fields, so a builder that lacks a
            // signature or client certificate fails here before this message is changed.
            response_ = builderForValue.build();
            bitField0_ |= 0x00000002;
        }
        /**
         * <code>optional AuthResponse response = 2;</code>
         */
        @SuppressWarnings("ReferenceEquality")
        private void mergeResponse(AuthResponse value) {
            if (response_ != null &&
                    response_ != AuthResponse.getDefaultInstance()) {
                response_ =
                        AuthResponse.newBuilder(response_).mergeFrom(value).buildPartial();
            } else {
                response_ = value;
            }
            bitField0_ |= 0x00000002;
        }
        /**
         * <code>optional AuthResponse response = 2;</code>
         */
        private void clearResponse() {  response_ = null;
            // Clears only bit 0x2, leaving the challenge and error bits as they are.
            bitField0_ = (bitField0_ & ~0x00000002);
        }

        public static final int ERROR_FIELD_NUMBER = 3;
        /**
         * Null until set; presence is held in bit 0x4.
         */
        private AuthError error_;
        /**
         * <code>optional AuthError error = 3;</code>
         */
        @Override
        public boolean hasError() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }
        /**
         * <code>optional AuthError error = 3;</code>
         */
        @Override
        public AuthError getError() {
            // Falls back to the default AuthError, whose error type reads as INTERNAL_ERROR
            // because of the enum fallback in AuthError.getErrorType.
            return error_ == null ? AuthError.getDefaultInstance() : error_;
        }
        /**
         * <code>optional AuthError error = 3;</code>
         */
        private void setError(AuthError value) {
            if (value == null) {
                throw new NullPointerException();
            }
            error_ = value;
            bitField0_ |= 0x00000004;
        }
        /**
         * <code>optional AuthError error = 3;</code>
         */
        private void setError(
                AuthError.Builder builderForValue) {
            // The AuthError builder must have an error type set, or build() refuses the incomplete
            // message.
            error_ = builderForValue.build();
            bitField0_ |= 0x00000004;
        }
        /**
         * <code>optional AuthError error = 3;</code>
         */
        @SuppressWarnings("ReferenceEquality")
        private void mergeError(AuthError value) {
            if (error_ != null &&
                    error_ != AuthError.getDefaultInstance()) {
                error_ =
                        AuthError.newBuilder(error_).mergeFrom(value).buildPartial();
            } else {
                error_ = value;
            }
            bitField0_ |= 0x00000004;
        }
        /**
         * <code>optional AuthError error = 3;</code>
         */
        private void clearError() {  error_ = null;
            bitField0_ = (bitField0_ & ~0x00000004);
        }

        /**
         * Caches the result of the required-field check: -1 means not yet computed, 0 means some
         * present sub-message is incomplete, and 1 means all are complete. Only IS_INITIALIZED
         * writes it, and only when asked to memoize.
         */
        private byte memoizedIsInitialized = -1;

        /**
         * Writes the set sub-messages in ascending field number, each as a length-delimited entry.
         * Any unrecognized fields kept from parsing are written last, so they survive a
         * parse-and-write round trip.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeMessage(1, getChallenge());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeMessage(2, getResponse());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeMessage(3, getError());
            }
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // memoizedSerializedSize starts at -1, meaning not yet computed. Once computed, the
            // size is reused on every later call, because a built message no longer changes.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // computeMessageSize counts the tag, the length prefix and the body. For example,
                // a challenge with RSASSA_PSS has a 2-byte body (tag 8, value 2), plus 1 length
                // byte and 1 tag byte, for 4 bytes in all.
                size += CodedOutputStream.computeMessageSize(1, getChallenge());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream.computeMessageSize(2, getResponse());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream.computeMessageSize(3, getError());
            }
            // Unknown fields must be counted here too, because writeTo emits them. Otherwise the
            // size would fall short of the bytes actually written.
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Every parseFrom overload hands DEFAULT_INSTANCE to the runtime as the prototype. The
         * runtime builds a new instance through dynamicMethod, fills it from the bytes and checks
         * required fields, throwing InvalidProtocolBufferException for malformed bytes or a
         * present but incomplete response or error.
         */
        public static DeviceAuthMessage parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static DeviceAuthMessage parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static DeviceAuthMessage parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static DeviceAuthMessage parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static DeviceAuthMessage parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        public static DeviceAuthMessage parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        /**
         * Reads a varint length prefix and then exactly that many bytes as one message. This
         * allows several messages to be read one after another from the same stream.
         */
        public static DeviceAuthMessage parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static DeviceAuthMessage parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        /**
         * Reads until the stream ends or a zero tag appears, so the caller must limit the stream
         * when the message is embedded in other data.
         */
        public static DeviceAuthMessage parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        public static DeviceAuthMessage parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * toBuilder on the shared default gives a builder with no fields set. Its first setter
         * copies the instance, so the default itself is never changed.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        /**
         * Merges the prototype into a fresh builder through the VISIT branch. Only fields whose
         * bits are set in the prototype are copied, and the presence bits come along with them.
         */
        public static Builder newBuilder(DeviceAuthMessage prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Holds a working instance in the inherited field instance. Every mutator calls
         * copyOnWrite before delegating to the message's private setters, and reads go straight to
         * the instance.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        DeviceAuthMessage, Builder> implements
                DeviceAuthMessageOrBuilder {
            /**
             * Starts from DEFAULT_INSTANCE. The first copyOnWrite swaps in a private mutable
             * instance, so changes never touch the shared default.
             */
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>optional AuthChallenge challenge = 1;</code>
             */
            @Override
            public boolean hasChallenge() {
                // Reads need no copy, because they do not change the instance.
                return instance.hasChallenge();
            }
            /**
             * <code>optional AuthChallenge challenge = 1;</code>
             */
            @Override
            public AuthChallenge getChallenge() {
                return instance.getChallenge();
            }
            /**
             * <code>optional AuthChallenge challenge = 1;</code>
             */
            public Builder setChallenge(AuthChallenge value) {
                // copyOnWrite must run before the private setter, or a change could land in a
                // message already handed out by build(). Returning this allows chained calls.
                copyOnWrite();
                instance.setChallenge(value);
                return this;
            }
            /**
             * <code>optional AuthChallenge challenge = 1;</code>
             */
            public Builder setChallenge(
                    AuthChallenge.Builder builderForValue) {
                copyOnWrite();
                instance.setChallenge(builderForValue);
                return this;
            }
            /**
             * <code>optional AuthChallenge challenge = 1;</code>
             */
            public Builder mergeChallenge(AuthChallenge value) {
                // Delegates to the message's merge rule after copying, so merging into a builder
                // that has already been built leaves the earlier result unchanged.
                copyOnWrite();
                instance.mergeChallenge(value);
                return this;
            }
            /**
             * <code>optional AuthChallenge challenge = 1;</code>
             */
            public Builder clearChallenge() {  copyOnWrite();
                instance.clearChallenge();
                return this;
            }

            /**
             * <code>optional AuthResponse response = 2;</code>
             */
            @Override
            public boolean hasResponse() {
                return instance.hasResponse();
            }
            /**
             * <code>optional AuthResponse response = 2;</code>
             */
            @Override
            public AuthResponse getResponse() {
                return instance.getResponse();
            }
            /**
             * <code>optional AuthResponse response = 2;</code>
             */
            public Builder setResponse(AuthResponse value) {
                // Copies first, then stores the value; a null value makes the message's setter
                // throw NullPointerException.
                copyOnWrite();
                instance.setResponse(value);
                return this;
            }
            /**
             * <code>optional AuthResponse response = 2;</code>
             */
            public Builder setResponse(
                    AuthResponse.Builder builderForValue) {
                copyOnWrite();
                instance.setResponse(builderForValue);
                return this;
            }
            /**
             * <code>optional AuthResponse response = 2;</code>
             */
            public Builder mergeResponse(AuthResponse value) {
                // Merges into any stored non-default response, or otherwise replaces it; see the
                // message-level mergeResponse.
                copyOnWrite();
                instance.mergeResponse(value);
                return this;
            }
            /**
             * <code>optional AuthResponse response = 2;</code>
             */
            public Builder clearResponse() {  copyOnWrite();
                instance.clearResponse();
                return this;
            }

            /**
             * <code>optional AuthError error = 3;</code>
             */
            @Override
            public boolean hasError() {
                return instance.hasError();
            }
            /**
             * <code>optional AuthError error = 3;</code>
             */
            @Override
            public AuthError getError() {
                return instance.getError();
            }
            /**
             * <code>optional AuthError error = 3;</code>
             */
            public Builder setError(AuthError value) {
                // Copies first, then sets error and bit 0x4. The challenge and response fields are
                // left as they are.
                copyOnWrite();
                instance.setError(value);
                return this;
            }
            /**
             * <code>optional AuthError error = 3;</code>
             */
            public Builder setError(
                    AuthError.Builder builderForValue) {
                copyOnWrite();
                instance.setError(builderForValue);
                return this;
            }
            /**
             * <code>optional AuthError error = 3;</code>
             */
            public Builder mergeError(AuthError value) {
                copyOnWrite();
                instance.mergeError(value);
                return this;
            }
            /**
             * <code>optional AuthError error = 3;</code>
             */
            public Builder clearError() {  copyOnWrite();
                instance.clearError();
                return this;
            }
        }
        /**
         * Single entry point through which the lite runtime asks this type to create, check,
         * merge, parse or describe itself. Each MethodToInvoke selects one branch; arg0 and arg1
         * mean different things per branch, and any kind not listed throws.
         */
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    // A new mutable instance with nothing set; the runtime fills it when parsing
                    // or copying.
                    return new DeviceAuthMessage();
                }
                case IS_INITIALIZED: {
                    // Returns a non-null object (DEFAULT_INSTANCE) for "initialized" and null for
                    // "not initialized". A cached 1 or 0 answers at once without re-checking the
                    // sub-messages.
                    byte isInitialized = memoizedIsInitialized;
                    if (isInitialized == 1) return DEFAULT_INSTANCE;
                    if (isInitialized == 0) return null;

                    // arg0 is a Boolean telling whether the answer may be cached in
                    // memoizedIsInitialized.
                    boolean shouldMemoize = ((Boolean) arg0).booleanValue();
                    // Only present sub-messages are checked. The challenge is skipped because
                    // AuthChallenge's own check always succeeds. For example, a message whose only
                    // field is a response with no signature fails here, while an empty
                    // DeviceAuthMessage passes.
                    if (hasResponse() && !getResponse().isInitialized()) {
                        if (shouldMemoize) {
                            memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    if (hasError() && !getError().isInitialized()) {
                        if (shouldMemoize) {
                            memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    if (shouldMemoize) {
                        memoizedIsInitialized = 1;
                    }
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // No repeated fields here and sub-messages are already built, so there is
                    // nothing to freeze.
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    // arg0 is the visitor and arg1 the other message. Each sub-message goes
                    // through visitMessage, which either merges or compares the pair depending on
                    // the visitor.
                    Visitor visitor = (Visitor) arg0;
                    DeviceAuthMessage other = (DeviceAuthMessage) arg1;
                    challenge_ = visitor.visitMessage(challenge_, other.challenge_);
                    response_ = visitor.visitMessage(response_, other.response_);
                    error_ = visitor.visitMessage(error_, other.error_);
                    // Only merging copies presence: OR-ing the masks makes any field set in other
                    // count as set here. An equality visitor must leave the bits alone.
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    // Reads tag after tag until tag 0 (end of input) or until parseUnknownField
                    // reports an end-group tag. Each tag is (field number << 3) | wire type, so 10
                    // = (1 << 3) | 2 is field 1 length-delimited, 18 is field 2 and 26 is field 3.
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    try {
                        boolean done = false;
                        while (!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    // Tags that match no case are stored in unknownFields so
                                    // writeTo can write them back. A false return means an
                                    // end-group tag, which ends this message.
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                // The existing challenge is captured before readMessage overwrites
                                // challenge_. If the field was already present, the newly read
                                // value is merged onto it, so repeated occurrences of field 1
                                // combine rather than the last one simply winning.
                                case 10: {
                                    AuthChallenge.Builder subBuilder = null;
                                    if (((bitField0_ & 0x00000001) == 0x00000001)) {
                                        subBuilder = challenge_.toBuilder();
                                    }
                                    challenge_ = input.readMessage(AuthChallenge.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(challenge_);
                                        challenge_ = subBuilder.buildPartial();
                                    }
                                    bitField0_ |= 0x00000001;
                                    break;
                                }
                                // Same combine-on-repeat rule for the response, on field 2 with
                                // wire type 2: (2 << 3) | 2 = 18.
                                case 18: {
                                    AuthResponse.Builder subBuilder = null;
                                    if (((bitField0_ & 0x00000002) == 0x00000002)) {
                                        subBuilder = response_.toBuilder();
                                    }
                                    response_ = input.readMessage(AuthResponse.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(response_);
                                        response_ = subBuilder.buildPartial();
                                    }
                                    bitField0_ |= 0x00000002;
                                    break;
                                }
                                // Field 3 length-delimited gives (3 << 3) | 2 = 26. An error
                                // already present is merged with the newly read one.
                                case 26: {
                                    AuthError.Builder subBuilder = null;
                                    if (((bitField0_ & 0x00000004) == 0x00000004)) {
                                        subBuilder = error_.toBuilder();
                                    }
                                    error_ = input.readMessage(AuthError.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(error_);
                                        error_ = subBuilder.buildPartial();
                                    }
                                    bitField0_ |= 0x00000004;
                                    break;
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // dynamicMethod declares no checked exceptions, so parse failures are
                        // wrapped in a RuntimeException. The partially filled message is attached
                        // so the caller can see what was read before the failure.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // Plain IO failures are first turned into an
                        // InvalidProtocolBufferException with the same message text, so both
                        // failure kinds reach the caller in one form.
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                // A successful parse has no return of its own: control falls from
                // MERGE_FROM_STREAM into this case and returns DEFAULT_INSTANCE, which is why the
                // "fallthrough" warning is suppressed.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked locking: the volatile read skips the lock once PARSER exists,
                    // and the second check inside the lock stops two threads from both creating
                    // one.
                    if (PARSER == null) {    synchronized (DeviceAuthMessage.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                    }
                    return PARSER;
                }
            }
            // Reached for any MethodToInvoke value not handled above.
            throw new UnsupportedOperationException();
        }


        /**
         * Shared, frozen message with no fields set. It serves as the parse prototype, as the
         * starting point for every builder and as the value getters return for absent
         * sub-messages.
         */
        private static final DeviceAuthMessage DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new DeviceAuthMessage();
            // Frozen before any builder or parse can use it, so no later call can change the
            // shared default.
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static DeviceAuthMessage getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Created lazily by the GET_PARSER branch; volatile so a parser built on one thread is
         * fully visible to others.
         */
        private static volatile com.google.protobuf.Parser<DeviceAuthMessage> PARSER;

        public static com.google.protobuf.Parser<DeviceAuthMessage> parser() {
            // Goes through getParserForType, which reaches the GET_PARSER branch, so every caller
            // gets the same lazily created parser.
            return DEFAULT_INSTANCE.getParserForType();
        }
    }
    /**
     * Read-only view implemented by both the message and its Builder, so code that only reads
     * fields can accept either.
     */
    public interface DeviceAuthMessageOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>optional AuthChallenge challenge = 1;</code>
         */
        boolean hasChallenge();
        /**
         * <code>optional AuthChallenge challenge = 1;</code>
         */
        AuthChallenge getChallenge();

        /**
         * <code>optional AuthResponse response = 2;</code>
         */
        boolean hasResponse();
        /**
         * <code>optional AuthResponse response = 2;</code>
         */
        AuthResponse getResponse();

        /**
         * <code>optional AuthError error = 3;</code>
         */
        boolean hasError();
        /**
         * <code>optional AuthError error = 3;</code>
         */
        AuthError getError();
    }

    /**
     * Carries one required enum saying why authentication failed. A message without it fails the
     * initialization check and cannot be built.
     */
    public  static final class AuthError extends
            GeneratedMessageLite<
                    AuthError, AuthError.Builder> implements
            AuthErrorOrBuilder {
        /**
         * Stores the wire number 0, which maps to INTERNAL_ERROR, with the presence bit still
         * clear.
         */
        private AuthError() {
            errorType_ = 0;
        }
        /**
         * Wire numbers 0, 1 and 2 map to the three constants. forNumber returns null for any other
         * number rather than throwing.
         */
        public enum ErrorType
                implements com.google.protobuf.Internal.EnumLite {
            /**
             * <code>INTERNAL_ERROR = 0;</code>
             */
            INTERNAL_ERROR(0),
            /**
             * <code>NO_TLS = 1;</code>
             */
            NO_TLS(1),
            /**
             * <code>SIGNATURE_ALGORITHM_UNAVAILABLE = 2;</code>
             */
            SIGNATURE_ALGORITHM_UNAVAILABLE(2),
            ;

            /**
             * <code>INTERNAL_ERROR = 0;</code>
             */
            public static final int INTERNAL_ERROR_VALUE = 0;
            /**
             * <code>NO_TLS = 1;</code>
             */
            public static final int NO_TLS_VALUE = 1;
            /**
             * <code>SIGNATURE_ALGORITHM_UNAVAILABLE = 2;</code>
             */
            public static final int SIGNATURE_ALGORITHM_UNAVAILABLE_VALUE = 2;


            /**
             * Gives the wire number stored for this constant, for example 2 for
             * SIGNATURE_ALGORITHM_UNAVAILABLE.
             */
            @Override
            public final int getNumber() {
                return value;
            }

            /**
             * @deprecated Use {@link #forNumber(int)} instead.
             */
            @Deprecated
            public static ErrorType valueOf(int value) {
                return forNumber(value);
            }

            /**
             * Maps a wire number back to its constant. For example, 1 gives NO_TLS and 7 gives
             * null; callers must handle null for numbers outside 0 to 2.
             */
            public static ErrorType forNumber(int value) {
                switch (value) {
                    case 0: return INTERNAL_ERROR;
                    case 1: return NO_TLS;
                    case 2: return SIGNATURE_ALGORITHM_UNAVAILABLE;
                    default: return null;
                }
            }

            /**
             * Gives the runtime a lookup from wire number to constant, backed by forNumber.
             */
            public static com.google.protobuf.Internal.EnumLiteMap<ErrorType>
                internalGetValueMap() {
                return internalValueMap;
            }
            private static final com.google.protobuf.Internal.EnumLiteMap<
                    ErrorType> internalValueMap =
                    new com.google.protobuf.Internal.EnumLiteMap<ErrorType>() {
                        @Override
                        public ErrorType findValueByNumber(int number) {
                            return ErrorType.forNumber(number);
                        }
                    };

            private final int value;

            private ErrorType(int value) {
                this.value = value;
            }
        }
        /**
         * Presence mask: only bit 0x1 is used, for error_type.
         */
        private int bitField0_;
        public static final int ERROR_TYPE_FIELD_NUMBER = 1;
        /**
         * Holds the wire number rather than the enum constant, so the stored value is exactly what
         * writeTo emits.
         */
        private int errorType_;
        /**
         * <code>required ErrorType error_type = 1;</code>
         */
        @Override
        public boolean hasErrorType() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        /**
         * <code>required ErrorType error_type = 1;</code>
         */
        @Override
        public ErrorType getErrorType() {
            // If the stored number has no constant, this falls back to INTERNAL_ERROR instead of
            // returning null.
            ErrorType result = ErrorType.forNumber(errorType_);
            return result == null ? ErrorType.INTERNAL_ERROR : result;
        }
        /**
         * <code>required ErrorType error_type = 1;</code>
         */
        private void setErrorType(ErrorType value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Stores the constant's number and marks it present. Null is refused first, so the
            // field is never left half-set.
            bitField0_ |= 0x00000001;
            errorType_ = value.getNumber();
        }
        /**
         * <code>required ErrorType error_type = 1;</code>
         */
        private void clearErrorType() {
            // Resets to 0, which reads back as INTERNAL_ERROR, so a cleared field and a fresh one
            // look the same apart from hasErrorType.
            bitField0_ = (bitField0_ & ~0x00000001);
            errorType_ = 0;
        }

        private byte memoizedIsInitialized = -1;

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Written only when set. NO_TLS, for example, becomes the two bytes tag 8 and value 1.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeEnum(1, errorType_);
            }
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // computeEnumSize counts the tag and the varint value. Any of the three constants
                // fits in 2 bytes, because both the tag and the value are below 128.
                size += CodedOutputStream.computeEnumSize(1, errorType_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parsing fails with InvalidProtocolBufferException when error_type is missing, because
         * the runtime checks required fields after reading.
         */
        public static AuthError parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static AuthError parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static AuthError parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static AuthError parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static AuthError parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        public static AuthError parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static AuthError parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static AuthError parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static AuthError parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        public static AuthError parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Begins from the shared default; the first setter copies the instance.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(AuthError prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Exposes only setErrorType and clearErrorType besides the readers. Each copies the
         * instance before changing it.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        AuthError, Builder> implements
                AuthErrorOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>required ErrorType error_type = 1;</code>
             */
            @Override
            public boolean hasErrorType() {
                return instance.hasErrorType();
            }
            /**
             * <code>required ErrorType error_type = 1;</code>
             */
            @Override
            public ErrorType getErrorType() {
                return instance.getErrorType();
            }
            /**
             * <code>required ErrorType error_type = 1;</code>
             */
            public Builder setErrorType(ErrorType value) {
                // copyOnWrite first protects any message already built from this builder; a null
                // value then makes the setter throw.
                copyOnWrite();
                instance.setErrorType(value);
                return this;
            }
            /**
             * <code>required ErrorType error_type = 1;</code>
             */
            public Builder clearErrorType() {  copyOnWrite();
                instance.clearErrorType();
                return this;
            }
        }
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new AuthError();
                }
                // Caches and returns the required-field result the same way as DeviceAuthMessage:
                // DEFAULT_INSTANCE for yes, null for no.
                case IS_INITIALIZED: {
                    byte isInitialized = memoizedIsInitialized;
                    if (isInitialized == 1) return DEFAULT_INSTANCE;
                    if (isInitialized == 0) return null;

                    boolean shouldMemoize = ((Boolean) arg0).booleanValue();
                    // error_type is the only required field, so its presence bit alone decides the
                    // result.
                    if (!hasErrorType()) {
                        if (shouldMemoize) {
                            memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    if (shouldMemoize) {
                        memoizedIsInitialized = 1;
                    }
                    return DEFAULT_INSTANCE;
                }
                // No repeated field here, so there is nothing to freeze.
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    AuthError other = (AuthError) arg1;
                    // visitInt receives both presence flags, so a merge takes other's number only
                    // where other has the field set.
                    errorType_ = visitor.visitInt(hasErrorType(), errorType_,
                            other.hasErrorType(), other.errorType_);
                    if (visitor == MergeFromVisitor
                            .INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    try {
                        boolean done = false;
                        while (!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                // Tag 8 is (1 << 3) | 0, field 1 as a varint. An unrecognized
                                // number, say 5, is kept as an unknown varint on field 1 and the
                                // presence bit stays clear, so the message then fails its
                                // required-field check.
                                case 8: {
                                    int rawValue = input.readEnum();
                                    ErrorType value = ErrorType.forNumber(rawValue);
                                    if (value == null) {
                                        super.mergeVarintField(1, rawValue);
                                    } else {
                                        bitField0_ |= 0x00000001;
                                        errorType_ = rawValue;
                                    }
                                    break;
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Wraps the failure with the partly read message attached, as
                        // dynamicMethod cannot throw checked exceptions.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                // Also reached by falling through from a successful MERGE_FROM_STREAM.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Same double-checked creation as DeviceAuthMessage, locked on this class.
                    if (PARSER == null) {    synchronized (AuthError.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }


        /**
         * Frozen, shared empty AuthError. Its error type reads as INTERNAL_ERROR while
         * hasErrorType is false.
         */
        private static final AuthError DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new AuthError();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static AuthError getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<AuthError> PARSER;

        /**
         * Returns the parser created lazily through GET_PARSER.
         */
        public static com.google.protobuf.Parser<AuthError> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }
    /**
     * Read view shared by AuthError and its builder.
     */
    public interface AuthErrorOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>required ErrorType error_type = 1;</code>
         */
        boolean hasErrorType();
        /**
         * <code>required ErrorType error_type = 1;</code>
         */
        AuthError.ErrorType getErrorType();
    }

    /**
     * Holds a required signature and a required client certificate, an optional repeated list of
     * intermediate certificates, and an optional signature algorithm whose default reads as
     * RSASSA_PKCS1v15.
     */
    public  static final class AuthResponse extends
            GeneratedMessageLite<
                    AuthResponse, AuthResponse.Builder> implements
            AuthResponseOrBuilder {
        /**
         * Sets the byte fields to empty, the list to an empty unmodifiable list, and the algorithm
         * to 1, which forNumber maps to RSASSA_PKCS1v15. All presence bits stay clear.
         */
        private AuthResponse() {
            signature_ = ByteString.EMPTY;
            clientAuthCertificate_ = ByteString.EMPTY;
            intermediateCertificate_ = emptyProtobufList();
            signatureAlgorithm_ = 1;
        }
        /**
         * Presence mask: 0x1 marks signature, 0x2 client_auth_certificate and 0x4
         * signature_algorithm. The repeated list has no bit; its size is its presence.
         */
        private int bitField0_;
        public static final int SIGNATURE_FIELD_NUMBER = 1;
        private ByteString signature_;
        /**
         * <code>required bytes signature = 1;</code>
         */
        @Override
        public boolean hasSignature() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        /**
         * <code>required bytes signature = 1;</code>
         */
        @Override
        public ByteString getSignature() {
            // Returns the empty ByteString when unset, never null.
            return signature_;
        }
        /**
         * <code>required bytes signature = 1;</code>
         */
        private void setSignature(ByteString value) {
            // Null is refused so the bit and the stored bytes cannot disagree.
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000001;
            signature_ = value;
        }
        /**
         * <code>required bytes signature = 1;</code>
         */
        private void clearSignature() {
            bitField0_ = (bitField0_ & ~0x00000001);
            // Takes its value from the default instance, so it matches what the constructor set.
            signature_ = getDefaultInstance().getSignature();
        }

        public static final int CLIENT_AUTH_CERTIFICATE_FIELD_NUMBER = 2;
        private ByteString clientAuthCertificate_;
        /**
         * <code>required bytes client_auth_certificate = 2;</code>
         */
        @Override
        public boolean hasClientAuthCertificate() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        /**
         * <code>required bytes client_auth_certificate = 2;</code>
         */
        @Override
        public ByteString getClientAuthCertificate() {
            // Returns the empty ByteString when unset. Only hasClientAuthCertificate tells an
            // empty certificate from a missing one.
            return clientAuthCertificate_;
        }
        /**
         * <code>required bytes client_auth_certificate = 2;</code>
         */
        private void setClientAuthCertificate(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000002;
            clientAuthCertificate_ = value;
        }
        /**
         * <code>required bytes client_auth_certificate = 2;</code>
         */
        private void clearClientAuthCertificate() {
            bitField0_ = (bitField0_ & ~0x00000002);
            clientAuthCertificate_ = getDefaultInstance().getClientAuthCertificate();
        }

        public static final int INTERMEDIATE_CERTIFICATE_FIELD_NUMBER = 3;
        /**
         * May be unmodifiable, either the shared empty list or a list frozen by MAKE_IMMUTABLE.
         * Every mutator goes through ensureIntermediateCertificateIsMutable first.
         */
        private Internal.ProtobufList<ByteString> intermediateCertificate_;
        /**
         * <code>repeated bytes intermediate_certificate = 3;</code>
         */
        @Override
        public java.util.List<ByteString>
        getIntermediateCertificateList() {
            // Returns the stored list itself, not a copy. On a built message it has been frozen,
            // so callers cannot change it through this reference.
            return intermediateCertificate_;
        }
        /**
         * <code>repeated bytes intermediate_certificate = 3;</code>
         */
        @Override
        public int getIntermediateCertificateCount() {
            return intermediateCertificate_.size();
        }
        /**
         * <code>repeated bytes intermediate_certificate = 3;</code>
         */
        @Override
        public ByteString getIntermediateCertificate(int index) {
            // An index outside 0 to count minus 1 makes the list throw IndexOutOfBoundsException.
            return intermediateCertificate_.get(index);
        }
        /**
         * Copies the list only when it is not modifiable. For example, the first add after
         * construction replaces the shared empty list with a private copy, and later adds reuse
         * that copy.
         */
        private void ensureIntermediateCertificateIsMutable() {
            if (!intermediateCertificate_.isModifiable()) {
                intermediateCertificate_ =
                        mutableCopy(intermediateCertificate_);
            }
        }
        /**
         * <code>repeated bytes intermediate_certificate = 3;</code>
         */
        private void setIntermediateCertificate(
                int index, ByteString value) {
            // Replaces the entry at index, which must already exist. Null is refused before the
            // list is copied.
            if (value == null) {
                throw new NullPointerException();
            }
            ensureIntermediateCertificateIsMutable();
            intermediateCertificate_.set(index, value);
        }
        /**
         * <code>repeated bytes intermediate_certificate = 3;</code>
         */
        private void addIntermediateCertificate(ByteString value) {
            // Appends at the end, so entries keep the order in which they were added or parsed.
            if (value == null) {
                throw new NullPointerException();
            }
            ensureIntermediateCertificateIsMutable();
            intermediateCertificate_.add(value);
        }
        /**
         * <code>repeated bytes intermediate_certificate = 3;</code>
         */
        private void addAllIntermediateCertificate(
                Iterable<? extends ByteString> values) {
            // Appends every element in iteration order after making sure the list can be changed.
            ensureIntermediateCertificateIsMutable();
            AbstractMessageLite.addAll(
                    values, intermediateCertificate_);
        }
        /**
         * <code>repeated bytes intermediate_certificate = 3;</code>
         */
        private void clearIntermediateCertificate() {
            // Swaps in a new empty list instead of clearing in place, so a list reference taken
            // earlier keeps its entries.
            intermediateCertificate_ = emptyProtobufList();
        }

        public static final int SIGNATURE_ALGORITHM_FIELD_NUMBER = 4;
        /**
         * Holds the wire number. It starts at 1, the number of RSASSA_PKCS1v15.
         */
        private int signatureAlgorithm_;
        /**
         * <code>optional SignatureAlgorithm signature_algorithm = 4 [default = RSASSA_PKCS1v15];</code>
         */
        @Override
        public boolean hasSignatureAlgorithm() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }
        /**
         * <code>optional SignatureAlgorithm signature_algorithm = 4 [default = RSASSA_PKCS1v15];</code>
         */
        @Override
        public SignatureAlgorithm getSignatureAlgorithm() {
            // Falls back to RSASSA_PKCS1v15 when the stored number has no constant.
            SignatureAlgorithm result = SignatureAlgorithm.forNumber(signatureAlgorithm_);
            return result == null ? SignatureAlgorithm.RSASSA_PKCS1v15 : result;
        }
        /**
         * <code>optional SignatureAlgorithm signature_algorithm = 4 [default = RSASSA_PKCS1v15];</code>
         */
        private void setSignatureAlgorithm(SignatureAlgorithm value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000004;
            // Stores the constant's number and sets bit 0x4. UNSPECIFIED can be set explicitly and
            // is then written as 0.
            signatureAlgorithm_ = value.getNumber();
        }
        /**
         * <code>optional SignatureAlgorithm signature_algorithm = 4 [default = RSASSA_PKCS1v15];</code>
         */
        private void clearSignatureAlgorithm() {
            bitField0_ = (bitField0_ & ~0x00000004);
            // Resets to 1 rather than 0, so a cleared field reads as RSASSA_PKCS1v15, not
            // UNSPECIFIED.
            signatureAlgorithm_ = 1;
        }

        /**
         * Same -1/0/1 cache of the required-field check as the other messages.
         */
        private byte memoizedIsInitialized = -1;

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Fields go out in number order: signature, certificate, each intermediate certificate
            // as its own tag-3 entry, then the algorithm. An empty list writes nothing.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeBytes(1, signature_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeBytes(2, clientAuthCertificate_);
            }
            for (int i = 0; i < intermediateCertificate_.size(); i++) {
                output.writeBytes(3, intermediateCertificate_.get(i));
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeEnum(4, signatureAlgorithm_);
            }
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // Cached after the first full computation; -1 means not yet computed.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream.computeBytesSize(1, signature_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream.computeBytesSize(2, clientAuthCertificate_);
            }
            {
                // Each entry costs its varint length prefix plus its bytes, and the tag is added
                // per entry below. For example, entries of 300 and 10 bytes need 2+300 and 1+10
                // bytes, so dataSize is 313, and adding 2 tag bytes makes 315.
                int dataSize = 0;
                for (int i = 0; i < intermediateCertificate_.size(); i++) {
                    dataSize += CodedOutputStream
                            .computeBytesSizeNoTag(intermediateCertificate_.get(i));
                }
                size += dataSize;
                // one tag byte per repeated entry
                size += 1 * getIntermediateCertificateList().size();
            }
            // An explicitly set algorithm is counted even if it equals the default, matching
            // writeTo.
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream.computeEnumSize(4, signatureAlgorithm_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parsing fails when signature or client_auth_certificate is missing, because of the
         * required-field check run after reading.
         */
        public static AuthResponse parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static AuthResponse parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static AuthResponse parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static AuthResponse parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static AuthResponse parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        public static AuthResponse parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static AuthResponse parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static AuthResponse parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static AuthResponse parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        public static AuthResponse parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Starts from the default; the shared empty list is only replaced on the first add.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(AuthResponse prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Builder for AuthResponse. Every mutator copies the instance first, and build() refuses a
         * response that lacks either required bytes field.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        AuthResponse, Builder> implements
                AuthResponseOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>required bytes signature = 1;</code>
             */
            @Override
            public boolean hasSignature() {
                return instance.hasSignature();
            }
            /**
             * <code>required bytes signature = 1;</code>
             */
            @Override
            public ByteString getSignature() {
                return instance.getSignature();
            }
            /**
             * <code>required bytes signature = 1;</code>
             */
            public Builder setSignature(ByteString value) {
                // Copies, then stores the bytes; a null value throws before anything changes.
                copyOnWrite();
                instance.setSignature(value);
                return this;
            }
            /**
             * <code>required bytes signature = 1;</code>
             */
            public Builder clearSignature() {  copyOnWrite();
                instance.clearSignature();
                return this;
            }

            /**
             * <code>required bytes client_auth_certificate = 2;</code>
             */
            @Override
            public boolean hasClientAuthCertificate() {
                return instance.hasClientAuthCertificate();
            }
            /**
             * <code>required bytes client_auth_certificate = 2;</code>
             */
            @Override
            public ByteString getClientAuthCertificate() {
                return instance.getClientAuthCertificate();
            }
            /**
             * <code>required bytes client_auth_certificate = 2;</code>
             */
            public Builder setClientAuthCertificate(ByteString value) {
                copyOnWrite();
                instance.setClientAuthCertificate(value);
                return this;
            }
            /**
             * <code>required bytes client_auth_certificate = 2;</code>
             */
            public Builder clearClientAuthCertificate() {  copyOnWrite();
                instance.clearClientAuthCertificate();
                return this;
            }

            /**
             * <code>repeated bytes intermediate_certificate = 3;</code>
             */
            @Override
            public java.util.List<ByteString>
            getIntermediateCertificateList() {
                // Wraps the list as unmodifiable, so callers cannot add entries behind the
                // builder's back without copyOnWrite running.
                return java.util.Collections.unmodifiableList(
                        instance.getIntermediateCertificateList());
            }
            /**
             * <code>repeated bytes intermediate_certificate = 3;</code>
             */
            @Override
            public int getIntermediateCertificateCount() {
                return instance.getIntermediateCertificateCount();
            }
            /**
             * <code>repeated bytes intermediate_certificate = 3;</code>
             */
            @Override
            public ByteString getIntermediateCertificate(int index) {
                return instance.getIntermediateCertificate(index);
            }
            /**
             * <code>repeated bytes intermediate_certificate = 3;</code>
             */
            public Builder setIntermediateCertificate(
                    int index, ByteString value) {
                // Copies first, then replaces one existing entry by index.
                copyOnWrite();
                instance.setIntermediateCertificate(index, value);
                return this;
            }
            /**
             * <code>repeated bytes intermediate_certificate = 3;</code>
             */
            public Builder addIntermediateCertificate(ByteString value) {
                // Copies first, then appends one certificate; a null value throws.
                copyOnWrite();
                instance.addIntermediateCertificate(value);
                return this;
            }
            /**
             * <code>repeated bytes intermediate_certificate = 3;</code>
             */
            public Builder addAllIntermediateCertificate(
                    Iterable<? extends ByteString> values) {
                // Copies first, then appends all values in order.
                copyOnWrite();
                instance.addAllIntermediateCertificate(values);
                return this;
            }
            /**
             * <code>repeated bytes intermediate_certificate = 3;</code>
             */
            public Builder clearIntermediateCertificate() {  copyOnWrite();
                instance.clearIntermediateCertificate();
                return this;
            }

            /**
             * <code>optional SignatureAlgorithm signature_algorithm = 4 [default = RSASSA_PKCS1v15];</code>
             */
            @Override
            public boolean hasSignatureAlgorithm() {
                return instance.hasSignatureAlgorithm();
            }
            /**
             * <code>optional SignatureAlgorithm signature_algorithm = 4 [default = RSASSA_PKCS1v15];</code>
             */
            @Override
            public SignatureAlgorithm getSignatureAlgorithm() {
                return instance.getSignatureAlgorithm();
            }
            /**
             * <code>optional SignatureAlgorithm signature_algorithm = 4 [default = RSASSA_PKCS1v15];</code>
             */
            public Builder setSignatureAlgorithm(SignatureAlgorithm value) {
                // Copies, then stores the algorithm's number and marks it present.
                copyOnWrite();
                instance.setSignatureAlgorithm(value);
                return this;
            }
            /**
             * <code>optional SignatureAlgorithm signature_algorithm = 4 [default = RSASSA_PKCS1v15];</code>
             */
            public Builder clearSignatureAlgorithm() {  copyOnWrite();
                instance.clearSignatureAlgorithm();
                return this;
            }
        }
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new AuthResponse();
                }
                // Returns DEFAULT_INSTANCE only when both required byte fields are present; the
                // list and the algorithm are not checked.
                case IS_INITIALIZED: {
                    byte isInitialized = memoizedIsInitialized;
                    if (isInitialized == 1) return DEFAULT_INSTANCE;
                    if (isInitialized == 0) return null;

                    boolean shouldMemoize = ((Boolean) arg0).booleanValue();
                    // Checks in field order and stops at the first gap. A response with a
                    // certificate but no signature fails on this first check.
                    if (!hasSignature()) {
                        if (shouldMemoize) {
                            memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    if (!hasClientAuthCertificate()) {
                        if (shouldMemoize) {
                            memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    if (shouldMemoize) {
                        memoizedIsInitialized = 1;
                    }
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Freezes the list so the shared default and every built message cannot be
                    // changed through getIntermediateCertificateList.
                    intermediateCertificate_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    AuthResponse other = (AuthResponse) arg1;
                    // Each single field goes through the visitor with both presence flags, so a
                    // merge copies only fields that other actually has.
                    signature_ = visitor.visitByteString(
                            hasSignature(), signature_,
                            other.hasSignature(), other.signature_);
                    clientAuthCertificate_ = visitor.visitByteString(
                            hasClientAuthCertificate(), clientAuthCertificate_,
                            other.hasClientAuthCertificate(), other.clientAuthCertificate_);
                    // For a merge, the visitor joins other's certificates after this message's own
                    // entries; for equality it compares the two lists.
                    intermediateCertificate_= visitor.visitList(
                            intermediateCertificate_, other.intermediateCertificate_);
                    signatureAlgorithm_ = visitor.visitInt(hasSignatureAlgorithm(), signatureAlgorithm_,
                            other.hasSignatureAlgorithm(), other.signatureAlgorithm_);
                    if (visitor == MergeFromVisitor
                            .INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    try {
                        boolean done = false;
                        while (!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 10: {
                                    // Tag 10 is field 1 with wire type 2. If the field appears
                                    // twice, the later bytes replace the earlier ones.
                                    bitField0_ |= 0x00000001;
                                    signature_ = input.readBytes();
                                    break;
                                }
                                case 18: {
                                    // Tag 18 is field 2 with wire type 2; as with the signature,
                                    // the last occurrence wins.
                                    bitField0_ |= 0x00000002;
                                    clientAuthCertificate_ = input.readBytes();
                                    break;
                                }
                                case 26: {
                                    // Tag 26 is field 3 with wire type 2. Unlike fields 1 and 2,
                                    // every occurrence is kept and appended in order; the list is
                                    // copied first if it is still unmodifiable.
                                    if (!intermediateCertificate_.isModifiable()) {
                                        intermediateCertificate_ =
                                                mutableCopy(intermediateCertificate_);
                                    }
                                    intermediateCertificate_.add(input.readBytes());
                                    break;
                                }
                                case 32: {
                                    // Tag 32 is (4 << 3) | 0. An unrecognized algorithm number is
                                    // stored as an unknown varint on field 4, and bit 0x4 stays
                                    // clear, so the getter keeps reporting RSASSA_PKCS1v15.
                                    int rawValue = input.readEnum();
                                    SignatureAlgorithm value = SignatureAlgorithm.forNumber(rawValue);
                                    if (value == null) {
                                        super.mergeVarintField(4, rawValue);
                                    } else {
                                        bitField0_ |= 0x00000004;
                                        signatureAlgorithm_ = rawValue;
                                    }
                                    break;
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Wraps the failure with the partly parsed response attached.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                // Also reached by falling through from a successful MERGE_FROM_STREAM.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Lazily creates the shared parser under this class's lock.
                    if (PARSER == null) {    synchronized (AuthResponse.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }


        /**
         * Frozen, shared empty response; its list was frozen by makeImmutable through
         * MAKE_IMMUTABLE.
         */
        private static final AuthResponse DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new AuthResponse();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static AuthResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<AuthResponse> PARSER;

        /**
         * Gives the shared, lazily created parser for this type.
         */
        public static com.google.protobuf.Parser<AuthResponse> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }
    /**
     * Read view shared by AuthResponse and its builder; the list getter is read-only on both.
     */
    public interface AuthResponseOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>required bytes signature = 1;</code>
         */
        boolean hasSignature();
        /**
         * <code>required bytes signature = 1;</code>
         */
        ByteString getSignature();

        /**
         * <code>required bytes client_auth_certificate = 2;</code>
         */
        boolean hasClientAuthCertificate();
        /**
         * <code>required bytes client_auth_certificate = 2;</code>
         */
        ByteString getClientAuthCertificate();

        /**
         * <code>repeated bytes intermediate_certificate = 3;</code>
         */
        java.util.List<ByteString> getIntermediateCertificateList();
        /**
         * <code>repeated bytes intermediate_certificate = 3;</code>
         */
        int getIntermediateCertificateCount();
        /**
         * <code>repeated bytes intermediate_certificate = 3;</code>
         */
        ByteString getIntermediateCertificate(int index);

        /**
         * <code>optional SignatureAlgorithm signature_algorithm = 4 [default = RSASSA_PKCS1v15];</code>
         */
        boolean hasSignatureAlgorithm();
        /**
         * <code>optional SignatureAlgorithm signature_algorithm = 4 [default = RSASSA_PKCS1v15];</code>
         */
        SignatureAlgorithm getSignatureAlgorithm();
    }

    /**
     * Carries one optional signature algorithm. With no required fields, an empty challenge is
     * always considered complete.
     */
    public  static final class AuthChallenge extends
            GeneratedMessageLite<
                    AuthChallenge, AuthChallenge.Builder> implements
            AuthChallengeOrBuilder {
        private AuthChallenge() {
            // Starts at 1, which reads as RSASSA_PKCS1v15, with the presence bit clear.
            signatureAlgorithm_ = 1;
        }
        /**
         * Presence mask: bit 0x1 marks signature_algorithm.
         */
        private int bitField0_;
        public static final int SIGNATURE_ALGORITHM_FIELD_NUMBER = 1;
        private int signatureAlgorithm_;
        /**
         * <code>optional SignatureAlgorithm signature_algorithm = 1 [default = RSASSA_PKCS1v15];</code>
         */
        @Override
        public boolean hasSignatureAlgorithm() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        /**
         * <code>optional SignatureAlgorithm signature_algorithm = 1 [default = RSASSA_PKCS1v15];</code>
         */
        @Override
        public SignatureAlgorithm getSignatureAlgorithm() {
            // Falls back to RSASSA_PKCS1v15 when the stored number has no constant.
            SignatureAlgorithm result = SignatureAlgorithm.forNumber(signatureAlgorithm_);
            return result == null ? SignatureAlgorithm.RSASSA_PKCS1v15 : result;
        }
        /**
         * <code>optional SignatureAlgorithm signature_algorithm = 1 [default = RSASSA_PKCS1v15];</code>
         */
        private void setSignatureAlgorithm(SignatureAlgorithm value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000001;
            signatureAlgorithm_ = value.getNumber();
        }
        /**
         * <code>optional SignatureAlgorithm signature_algorithm = 1 [default = RSASSA_PKCS1v15];</code>
         */
        private void clearSignatureAlgorithm() {
            bitField0_ = (bitField0_ & ~0x00000001);
            // Resets to 1 so the getter reports the default, not UNSPECIFIED.
            signatureAlgorithm_ = 1;
        }

        /**
         * Writes the algorithm only when explicitly set. An empty challenge therefore serializes
         * to zero bytes, plus any unknown fields.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeEnum(1, signatureAlgorithm_);
            }
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // Cached after first use; for a set algorithm the result is 2 bytes plus any unknown
            // fields.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream.computeEnumSize(1, signatureAlgorithm_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static AuthChallenge parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static AuthChallenge parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static AuthChallenge parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static AuthChallenge parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static AuthChallenge parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        public static AuthChallenge parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static AuthChallenge parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static AuthChallenge parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static AuthChallenge parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        public static AuthChallenge parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Starts from the default; the first setter copies the instance.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(AuthChallenge prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        AuthChallenge, Builder> implements
                AuthChallengeOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>optional SignatureAlgorithm signature_algorithm = 1 [default = RSASSA_PKCS1v15];</code>
             */
            @Override
            public boolean hasSignatureAlgorithm() {
                return instance.hasSignatureAlgorithm();
            }
            /**
             * <code>optional SignatureAlgorithm signature_algorithm = 1 [default = RSASSA_PKCS1v15];</code>
             */
            @Override
            public SignatureAlgorithm getSignatureAlgorithm() {
                return instance.getSignatureAlgorithm();
            }
            /**
             * <code>optional SignatureAlgorithm signature_algorithm = 1 [default = RSASSA_PKCS1v15];</code>
             */
            public Builder setSignatureAlgorithm(SignatureAlgorithm value) {
                // Copies first, then stores the number and sets bit 0x1.
                copyOnWrite();
                instance.setSignatureAlgorithm(value);
                return this;
            }
            /**
             * <code>optional SignatureAlgorithm signature_algorithm = 1 [default = RSASSA_PKCS1v15];</code>
             */
            public Builder clearSignatureAlgorithm() {  copyOnWrite();
                instance.clearSignatureAlgorithm();
                return this;
            }
        }
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new AuthChallenge();
                }
                case IS_INITIALIZED: {
                    // Always reports initialized: there are no required fields, so no check and no
                    // cache field are needed.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Only a single enum field here, so there is nothing to freeze.
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    AuthChallenge other = (AuthChallenge) arg1;
                    // Merging takes other's algorithm only when other has it set; a plain default
                    // in other leaves this value alone.
                    signatureAlgorithm_ = visitor.visitInt(hasSignatureAlgorithm(), signatureAlgorithm_,
                            other.hasSignatureAlgorithm(), other.signatureAlgorithm_);
                    if (visitor == MergeFromVisitor
                            .INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    try {
                        boolean done = false;
                        while (!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                // Tag 8 is field 1 as a varint. Unknown numbers go to
                                // unknownFields and leave bit 0x1 clear.
                                case 8: {
                                    int rawValue = input.readEnum();
                                    SignatureAlgorithm value = SignatureAlgorithm.forNumber(rawValue);
                                    if (value == null) {
                                        super.mergeVarintField(1, rawValue);
                                    } else {
                                        bitField0_ |= 0x00000001;
                                        signatureAlgorithm_ = rawValue;
                                    }
                                    break;
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Wraps the failure with the partly parsed challenge attached.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                // Also reached by falling through from a successful MERGE_FROM_STREAM.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Lazily creates the shared parser under this class's lock.
                    if (PARSER == null) {    synchronized (AuthChallenge.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }


        /**
         * Frozen, shared empty challenge; getters on it report RSASSA_PKCS1v15 with
         * hasSignatureAlgorithm false.
         */
        private static final AuthChallenge DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new AuthChallenge();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static AuthChallenge getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<AuthChallenge> PARSER;

        public static com.google.protobuf.Parser<AuthChallenge> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }
    public interface AuthChallengeOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>optional SignatureAlgorithm signature_algorithm = 1 [default = RSASSA_PKCS1v15];</code>
         */
        boolean hasSignatureAlgorithm();
        /**
         * <code>optional SignatureAlgorithm signature_algorithm = 1 [default = RSASSA_PKCS1v15];</code>
         */
        SignatureAlgorithm getSignatureAlgorithm();
    }

    /**
     * Routing envelope: a protocol version, source and destination ids, a namespace and a payload
     * type are required, and the text and binary payloads are optional. Setting payload_type
     * neither requires nor clears either payload field, so both payloads can be present at once.
     */
    public  static final class CastMessage extends
            GeneratedMessageLite<
                    CastMessage, CastMessage.Builder> implements
            CastMessageOrBuilder {
        /**
         * Fills every field with its default and leaves all presence bits clear, so a fresh
         * message fails the required-field check until the five required fields are set.
         */
        private CastMessage() {
            protocolVersion_ = 0;
            sourceId_ = "";
            destinationId_ = "";
            namespace_ = "";
            payloadType_ = 0;
            payloadUtf8_ = "";
            payloadBinary_ = ByteString.EMPTY;
        }
        /**
         * Only wire number 0 has a constant; any other version number is treated as unknown.
         */
        public enum ProtocolVersion
                implements com.google.protobuf.Internal.EnumLite {
            /**
             * <code>CASTV2_1_0 = 0;</code>
             */
            CASTV2_1_0(0),
            ;

            /**
             * <code>CASTV2_1_0 = 0;</code>
             */
            public static final int CASTV2_1_0_VALUE = 0;


            @Override
            public final int getNumber() {
                return value;
            }

            /**
             * @deprecated Use {@link #forNumber(int)} instead.
             */
            @Deprecated
            public static ProtocolVersion valueOf(int value) {
                return forNumber(value);
            }

            /**
             * Returns CASTV2_1_0 for 0 and null for every other number.
             */
            public static ProtocolVersion forNumber(int value) {
                switch (value) {
                    case 0: return CASTV2_1_0;
                    default: return null;
                }
            }

            public static com.google.protobuf.Internal.EnumLiteMap<ProtocolVersion>
                internalGetValueMap() {
                return internalValueMap;
            }
            private static final com.google.protobuf.Internal.EnumLiteMap<
                    ProtocolVersion> internalValueMap =
                    new com.google.protobuf.Internal.EnumLiteMap<ProtocolVersion>() {
                        @Override
                        public ProtocolVersion findValueByNumber(int number) {
                            return ProtocolVersion.forNumber(number);
                        }
                    };

            private final int value;

            private ProtocolVersion(int value) {
                this.value = value;
            }
        }

        /**
         * Wire number 0 is STRING and 1 is BINARY; other numbers have no constant.
         */
        public enum PayloadType
                implements com.google.protobuf.Internal.EnumLite {
            /**
             * <code>STRING = 0;</code>
             */
            STRING(0),
            /**
             * <code>BINARY = 1;</code>
             */
            BINARY(1),
            ;

            /**
             * <code>STRING = 0;</code>
             */
            public static final int STRING_VALUE = 0;
            /**
             * <code>BINARY = 1;</code>
             */
            public static final int BINARY_VALUE = 1;


            @Override
            public final int getNumber() {
                return value;
            }

            /**
             * @deprecated Use {@link #forNumber(int)} instead.
             */
            @Deprecated
            public static PayloadType valueOf(int value) {
                return forNumber(value);
            }

            /**
             * For example, 1 gives BINARY and 2 gives null.
             */
            public static PayloadType forNumber(int value) {
                switch (value) {
                    case 0: return STRING;
                    case 1: return BINARY;
                    default: return null;
                }
            }

            public static com.google.protobuf.Internal.EnumLiteMap<PayloadType>
                internalGetValueMap() {
                return internalValueMap;
            }
            private static final com.google.protobuf.Internal.EnumLiteMap<
                    PayloadType> internalValueMap =
                    new com.google.protobuf.Internal.EnumLiteMap<PayloadType>() {
                        @Override
                        public PayloadType findValueByNumber(int number) {
                            return PayloadType.forNumber(number);
                        }
                    };

            private final int value;

            private PayloadType(int value) {
                this.value = value;
            }
        }
        /**
         * Presence mask: 0x1 protocol_version, 0x2 source_id, 0x4 destination_id, 0x8 namespace,
         * 0x10 payload_type, 0x20 payload_utf8, 0x40 payload_binary. The five low bits must all be
         * set for the message to be complete, so a complete message has at least 0x1F set.
         */
        private int bitField0_;
        public static final int PROTOCOL_VERSION_FIELD_NUMBER = 1;
        private int protocolVersion_;
        /**
         * <code>required ProtocolVersion protocol_version = 1;</code>
         */
        @Override
        public boolean hasProtocolVersion() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        /**
         * <code>required ProtocolVersion protocol_version = 1;</code>
         */
        @Override
        public ProtocolVersion getProtocolVersion() {
            ProtocolVersion result = ProtocolVersion.forNumber(protocolVersion_);
            // Falls back to CASTV2_1_0 when the stored number has no constant.
            return result == null ? ProtocolVersion.CASTV2_1_0 : result;
        }
        /**
         * <code>required ProtocolVersion protocol_version = 1;</code>
         */
        private void setProtocolVersion(ProtocolVersion value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000001;
            protocolVersion_ = value.getNumber();
        }
        /**
         * <code>required ProtocolVersion protocol_version = 1;</code>
         */
        private void clearProtocolVersion() {
            bitField0_ = (bitField0_ & ~0x00000001);
            protocolVersion_ = 0;
        }

        public static final int SOURCE_ID_FIELD_NUMBER = 2;
        private String sourceId_;
        /**
         * <code>required string source_id = 2;</code>
         */
        @Override
        public boolean hasSourceId() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        /**
         * <code>required string source_id = 2;</code>
         */
        @Override
        public String getSourceId() {
            return sourceId_;
        }
        /**
         * <code>required string source_id = 2;</code>
         */
        @Override
        public ByteString
        getSourceIdBytes() {
            // Encodes the string as UTF-8 on every call, so each call builds a new ByteString.
            return ByteString.copyFromUtf8(sourceId_);
        }
        /**
         * <code>required string source_id = 2;</code>
         */
        private void setSourceId(
                String value) {
            // Null is refused before the bit is set.
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000002;
            sourceId_ = value;
        }
        /**
         * <code>required string source_id = 2;</code>
         */
        private void clearSourceId() {
            bitField0_ = (bitField0_ & ~0x00000002);
            // Restores the default instance's value, the same one the constructor sets.
            sourceId_ = getDefaultInstance().getSourceId();
        }
        /**
         * <code>required string source_id = 2;</code>
         */
        private void setSourceIdBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000002;
            // Decodes the bytes as UTF-8 and stores the resulting String, so later reads return
            // text, not the original bytes.
            sourceId_ = value.toStringUtf8();
        }

        public static final int DESTINATION_ID_FIELD_NUMBER = 3;
        private String destinationId_;
        /**
         * <code>required string destination_id = 3;</code>
         */
        @Override
        public boolean hasDestinationId() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }
        /**
         * <code>required string destination_id = 3;</code>
         */
        @Override
        public String getDestinationId() {
            // Returns the stored string directly; its presence is known only from bit 0x4.
            return destinationId_;
        }
        /**
         * <code>required string destination_id = 3;</code>
         */
        @Override
        public ByteString
        getDestinationIdBytes() {
            return ByteString.copyFromUtf8(destinationId_);
        }
        /**
         * <code>required string destination_id = 3;</code>
         */
        private void setDestinationId(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000004;
            destinationId_ = value;
        }
        /**
         * <code>required string destination_id = 3;</code>
         */
        private void clearDestinationId() {
            bitField0_ = (bitField0_ & ~0x00000004);
            destinationId_ = getDefaultInstance().getDestinationId();
        }
        /**
         * <code>required string destination_id = 3;</code>
         */
        private void setDestinationIdBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000004;
            // Stores the UTF-8 decoding of the bytes and marks destination_id present.
            destinationId_ = value.toStringUtf8();
        }

        public static final int NAMESPACE_FIELD_NUMBER = 4;
        private String namespace_;
        /**
         * <code>required string namespace = 4;</code>
         */
        @Override
        public boolean hasNamespace() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }
        /**
         * <code>required string namespace = 4;</code>
         */
        @Override
        public String getNamespace() {
            // Returns the stored namespace string; bit 0x8 tells whether it was set.
            return namespace_;
        }
        /**
         * <code>required string namespace = 4;</code>
         */
        @Override
        public ByteString
        getNamespaceBytes() {
            return ByteString.copyFromUtf8(namespace_);
        }
        /**
         * <code>required string namespace = 4;</code>
         */
        private void setNamespace(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000008;
            namespace_ = value;
        }
        /**
         * <code>required string namespace = 4;</code>
         */
        private void clearNamespace() {
            bitField0_ = (bitField0_ & ~0x00000008);
            namespace_ = getDefaultInstance().getNamespace();
        }
        /**
         * <code>required string namespace = 4;</code>
         */
        private void setNamespaceBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000008;
            // Stores the UTF-8 decoding of the bytes and marks namespace present.
            namespace_ = value.toStringUtf8();
        }

        public static final int PAYLOAD_TYPE_FIELD_NUMBER = 5;
        /**
         * Holds the payload type's wire number. It only labels the payload; no code here checks it
         * against which payload field is set.
         */
        private int payloadType_;
        /**
         * <code>required PayloadType payload_type = 5;</code>
         */
        @Override
        public boolean hasPayloadType() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }
        /**
         * <code>required PayloadType payload_type = 5;</code>
         */
        @Override
        public PayloadType getPayloadType() {
            PayloadType result = PayloadType.forNumber(payloadType_);
            // Falls back to STRING when the stored number has no constant.
            return result == null ? PayloadType.STRING : result;
        }
        /**
         * <code>required PayloadType payload_type = 5;</code>
         */
        private void setPayloadType(PayloadType value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000010;
            // Stores the number and sets bit 0x10; null is refused first.
            payloadType_ = value.getNumber();
        }
        /**
         * <code>required PayloadType payload_type = 5;</code>
         */
        private void clearPayloadType() {
            bitField0_ = (bitField0_ & ~0x00000010);
            payloadType_ = 0;
        }

        public static final int PAYLOAD_UTF8_FIELD_NUMBER = 6;
        private String payloadUtf8_;
        /**
         * <code>optional string payload_utf8 = 6;</code>
         */
        @Override
        public boolean hasPayloadUtf8() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }
        /**
         * <code>optional string payload_utf8 = 6;</code>
         */
        @Override
        public String getPayloadUtf8() {
            // Returns the text payload; the constructor's default is returned when unset, so use
            // hasPayloadUtf8 to test presence.
            return payloadUtf8_;
        }
        /**
         * <code>optional string payload_utf8 = 6;</code>
         */
        @Override
        public ByteString
        getPayloadUtf8Bytes() {
            return ByteString.copyFromUtf8(payloadUtf8_);
        }
        /**
         * <code>optional string payload_utf8 = 6;</code>
         */
        private void setPayloadUtf8(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000020;
            payloadUtf8_ = value;
        }
        /**
         * <code>optional string payload_utf8 = 6;</code>
         */
        private void clearPayloadUtf8() {
            bitField0_ = (bitField0_ & ~0x00000020);
            payloadUtf8_ = getDefaultInstance().getPayloadUtf8();
        }
        /**
         * <code>optional string payload_utf8 = 6;</code>
         */
        private void setPayloadUtf8Bytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000020;
            // Stores the UTF-8 decoding of the bytes and marks payload_utf8 present.
            payloadUtf8_ = value.toStringUtf8();
        }

        public static final int PAYLOAD_BINARY_FIELD_NUMBER = 7;
        private ByteString payloadBinary_;
        /**
         * <code>optional bytes payload_binary = 7;</code>
         */
        @Override
        public boolean hasPayloadBinary() {
            return ((bitField0_ & 0x00000040) == 0x00000040);
        }
        /**
         * <code>optional bytes payload_binary = 7;</code>
         */
        @Override
        public ByteString getPayloadBinary() {
            // Returns the binary payload, an empty ByteString when never set.
            return payloadBinary_;
        }
        /**
         * <code>optional bytes payload_binary = 7;</code>
         */
        private void setPayloadBinary(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000040;
            payloadBinary_ = value;
        }
        /**
         * <code>optional bytes payload_binary = 7;</code>
         */
        private void clearPayloadBinary() {
            bitField0_ = (bitField0_ & ~0x00000040);
            // Restores the default's empty ByteString and clears bit 0x40.
            payloadBinary_ = getDefaultInstance().getPayloadBinary();
        }

        /**
         * Caches the required-field check: -1 not yet computed, 0 incomplete, 1 complete.
         */
        private byte memoizedIsInitialized = -1;

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Writes the set fields from 1 to 7 in order, then unknown fields. Required fields are
            // skipped when their bits are clear, so writing an incomplete message directly
            // produces bytes that fail to parse back.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeEnum(1, protocolVersion_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeString(2, getSourceId());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeString(3, getDestinationId());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeString(4, getNamespace());
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeEnum(5, payloadType_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                output.writeString(6, getPayloadUtf8());
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                output.writeBytes(7, payloadBinary_);
            }
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // Cached after the first computation; -1 means not yet computed.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // Each string costs 1 tag byte, a varint length and its UTF-8 bytes. For example,
                // a 20-character ASCII namespace adds 1 + 1 + 20 = 22 bytes, and protocol version
                // 0 adds 2.
                size += CodedOutputStream.computeEnumSize(1, protocolVersion_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream.computeStringSize(2, getSourceId());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream.computeStringSize(3, getDestinationId());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream.computeStringSize(4, getNamespace());
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += CodedOutputStream.computeEnumSize(5, payloadType_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                size += CodedOutputStream.computeStringSize(6, getPayloadUtf8());
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                size += CodedOutputStream.computeBytesSize(7, payloadBinary_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parsing fails unless all five required fields are present; the payload fields may be
         * absent.
         */
        public static CastMessage parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static CastMessage parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static CastMessage parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static CastMessage parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static CastMessage parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        public static CastMessage parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static CastMessage parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static CastMessage parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static CastMessage parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        public static CastMessage parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Starts from the default; the first setter copies the instance.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(CastMessage prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Builder for CastMessage. Each setter copies the instance first, and build() refuses a
         * message missing any of the five required fields.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        CastMessage, Builder> implements
                CastMessageOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>required ProtocolVersion protocol_version = 1;</code>
             */
            @Override
            public boolean hasProtocolVersion() {
                return instance.hasProtocolVersion();
            }
            /**
             * <code>required ProtocolVersion protocol_version = 1;</code>
             */
            @Override
            public ProtocolVersion getProtocolVersion() {
                return instance.getProtocolVersion();
            }
            /**
             * <code>required ProtocolVersion protocol_version = 1;</code>
             */
            public Builder setProtocolVersion(ProtocolVersion value) {
                // Copies, then stores the version number and sets bit 0x1.
                copyOnWrite();
                instance.setProtocolVersion(value);
                return this;
            }
            /**
             * <code>required ProtocolVersion protocol_version = 1;</code>
             */
            public Builder clearProtocolVersion() {  copyOnWrite();
                instance.clearProtocolVersion();
                return this;
            }

            /**
             * <code>required string source_id = 2;</code>
             */
            @Override
            public boolean hasSourceId() {
                return instance.hasSourceId();
            }
            /**
             * <code>required string source_id = 2;</code>
             */
            @Override
            public String getSourceId() {
                return instance.getSourceId();
            }
            /**
             * <code>required string source_id = 2;</code>
             */
            @Override
            public ByteString
            getSourceIdBytes() {
                return instance.getSourceIdBytes();
            }
            /**
             * <code>required string source_id = 2;</code>
             */
            public Builder setSourceId(
                    String value) {
                // Copies, then stores the id string; a null value throws before any change.
                copyOnWrite();
                instance.setSourceId(value);
                return this;
            }
            /**
             * <code>required string source_id = 2;</code>
             */
            public Builder clearSourceId() {  copyOnWrite();
                instance.clearSourceId();
                return this;
            }
            /**
             * <code>required string source_id = 2;</code>
             */
            public Builder setSourceIdBytes(
                    ByteString value) {
                // Copies, then stores the UTF-8 decoding of the bytes as the source id.
                copyOnWrite();
                instance.setSourceIdBytes(value);
                return this;
            }

            /**
             * <code>required string destination_id = 3;</code>
             */
            @Override
            public boolean hasDestinationId() {
                return instance.hasDestinationId();
            }
            /**
             * <code>required string destination_id = 3;</code>
             */
            @Override
            public String getDestinationId() {
                return instance.getDestinationId();
            }
            /**
             * <code>required string destination_id = 3;</code>
             */
            @Override
            public ByteString
            getDestinationIdBytes() {
                return instance.getDestinationIdBytes();
            }
            /**
             * <code>required string destination_id = 3;</code>
             */
            public Builder setDestinationId(
                    String value) {
                // Copies, then stores the destination id and sets bit 0x4.
                copyOnWrite();
                instance.setDestinationId(value);
                return this;
            }
            /**
             * <code>required string destination_id = 3;</code>
             */
            public Builder clearDestinationId() {  copyOnWrite();
                instance.clearDestinationId();
                return this;
            }
            /**
             * <code>required string destination_id = 3;</code>
             */
            public Builder setDestinationIdBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setDestinationIdBytes(value);
                return this;
            }

            /**
             * <code>required string namespace = 4;</code>
             */
            @Override
            public boolean hasNamespace() {
                return instance.hasNamespace();
            }
            /**
             * <code>required string namespace = 4;</code>
             */
            @Override
            public String getNamespace() {
                return instance.getNamespace();
            }
            /**
             * <code>required string namespace = 4;</code>
             */
            @Override
            public ByteString
            getNamespaceBytes() {
                return instance.getNamespaceBytes();
            }
            /**
             * <code>required string namespace = 4;</code>
             */
            public Builder setNamespace(
                    String value) {
                // Copies, then stores the namespace and sets bit 0x8.
                copyOnWrite();
                instance.setNamespace(value);
                return this;
            }
            /**
             * <code>required string namespace = 4;</code>
             */
            public Builder clearNamespace() {  copyOnWrite();
                instance.clearNamespace();
                return this;
            }
            /**
             * <code>required string namespace = 4;</code>
             */
            public Builder setNamespaceBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setNamespaceBytes(value);
                return this;
            }

            /**
             * <code>required PayloadType payload_type = 5;</code>
             */
            @Override
            public boolean hasPayloadType() {
                return instance.hasPayloadType();
            }
            /**
             * <code>required PayloadType payload_type = 5;</code>
             */
            @Override
            public PayloadType getPayloadType() {
                return instance.getPayloadType();
            }
            /**
             * <code>required PayloadType payload_type = 5;</code>
             */
            public Builder setPayloadType(PayloadType value) {
                // Copies, then stores the payload type number; the payload fields themselves are
                // left as they are.
                copyOnWrite();
                instance.setPayloadType(value);
                return this;
            }
            /**
             * <code>required PayloadType payload_type = 5;</code>
             */
            public Builder clearPayloadType() {  copyOnWrite();
                instance.clearPayloadType();
                return this;
            }

            /**
             * <code>optional string payload_utf8 = 6;</code>
             */
            @Override
            public boolean hasPayloadUtf8() {
                return instance.hasPayloadUtf8();
            }
            /**
             * <code>optional string payload_utf8 = 6;</code>
             */
            @Override
            public String getPayloadUtf8() {
                return instance.getPayloadUtf8();
            }
            /**
             * <code>optional string payload_utf8 = 6;</code>
             */
            @Override
            public ByteString
            getPayloadUtf8Bytes() {
                return instance.getPayloadUtf8Bytes();
            }
            /**
             * <code>optional string payload_utf8 = 6;</code>
             */
            public Builder setPayloadUtf8(
                    String value) {
                // Copies, then stores the text payload and sets bit 0x20. Any binary payload
                // already set stays in place.
                copyOnWrite();
                instance.setPayloadUtf8(value);
                return this;
            }
            /**
             * <code>optional string payload_utf8 = 6;</code>
             */
            public Builder clearPayloadUtf8() {  copyOnWrite();
                instance.clearPayloadUtf8();
                return this;
            }
            /**
             * <code>optional string payload_utf8 = 6;</code>
             */
            public Builder setPayloadUtf8Bytes(
                    ByteString value) {
                copyOnWrite();
                instance.setPayloadUtf8Bytes(value);
                return this;
            }

            /**
             * <code>optional bytes payload_binary = 7;</code>
             */
            @Override
            public boolean hasPayloadBinary() {
                return instance.hasPayloadBinary();
            }
            /**
             * <code>optional bytes payload_binary = 7;</code>
             */
            @Override
            public ByteString getPayloadBinary() {
                return instance.getPayloadBinary();
            }
            /**
             * <code>optional bytes payload_binary = 7;</code>
             */
            public Builder setPayloadBinary(ByteString value) {
                // Copies, then stores the binary payload and sets bit 0x40. Any text payload
                // already set stays in place.
                copyOnWrite();
                instance.setPayloadBinary(value);
                return this;
            }
            /**
             * <code>optional bytes payload_binary = 7;</code>
             */
            public Builder clearPayloadBinary() {  copyOnWrite();
                instance.clearPayloadBinary();
                return this;
            }
        }
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new CastMessage();
                }
                // Answers from the cache when possible; otherwise checks the required fields in
                // number order.
                case IS_INITIALIZED: {
                    byte isInitialized = memoizedIsInitialized;
                    if (isInitialized == 1) return DEFAULT_INSTANCE;
                    if (isInitialized == 0) return null;

                    boolean shouldMemoize = ((Boolean) arg0).booleanValue();
                    // The five required fields are tested one by one and the first missing one
                    // decides the answer. For example, a message lacking only namespace fails at
                    // the fourth test. The payload fields are never checked.
                    if (!hasProtocolVersion()) {
                        if (shouldMemoize) {
                            memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    if (!hasSourceId()) {
                        if (shouldMemoize) {
                            memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    if (!hasDestinationId()) {
                        if (shouldMemoize) {
                            memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    if (!hasNamespace()) {
                        if (shouldMemoize) {
                            memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    if (!hasPayloadType()) {
                        if (shouldMemoize) {
                            memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    if (shouldMemoize) {
                        memoizedIsInitialized = 1;
                    }
                    return DEFAULT_INSTANCE;
                }
                // Only single-valued fields here, so there is nothing to freeze.
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    CastMessage other = (CastMessage) arg1;
                    // Each field is visited with both presence flags, so a merge overwrites only
                    // fields that other has set, and an equality check compares presence as well
                    // as value.
                    protocolVersion_ = visitor.visitInt(hasProtocolVersion(), protocolVersion_,
                            other.hasProtocolVersion(), other.protocolVersion_);
                    sourceId_ = visitor.visitString(
                            hasSourceId(), sourceId_,
                            other.hasSourceId(), other.sourceId_);
                    destinationId_ = visitor.visitString(
                            hasDestinationId(), destinationId_,
                            other.hasDestinationId(), other.destinationId_);
                    namespace_ = visitor.visitString(
                            hasNamespace(), namespace_,
                            other.hasNamespace(), other.namespace_);
                    payloadType_ = visitor.visitInt(hasPayloadType(), payloadType_,
                            other.hasPayloadType(), other.payloadType_);
                    payloadUtf8_ = visitor.visitString(
                            hasPayloadUtf8(), payloadUtf8_,
                            other.hasPayloadUtf8(), other.payloadUtf8_);
                    payloadBinary_ = visitor.visitByteString(
                            hasPayloadBinary(), payloadBinary_,
                            other.hasPayloadBinary(), other.payloadBinary_);
                    if (visitor == MergeFromVisitor
                            .INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    try {
                        boolean done = false;
                        while (!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                // Tag 8 is field 1 as a varint. Any number but 0 is kept as an
                                // unknown field 1 and the version bit stays clear, so a message
                                // carrying version 1 fails the required-field check.
                                case 8: {
                                    int rawValue = input.readEnum();
                                    ProtocolVersion value = ProtocolVersion.forNumber(rawValue);
                                    if (value == null) {
                                        super.mergeVarintField(1, rawValue);
                                    } else {
                                        bitField0_ |= 0x00000001;
                                        protocolVersion_ = rawValue;
                                    }
                                    break;
                                }
                                case 18: {
                                    // The string is read before the bit is set, so a failed read
                                    // leaves source_id's presence unchanged. Tag 18 is (2 << 3) |
                                    // 2.
                                    String s = input.readString();
                                    bitField0_ |= 0x00000002;
                                    sourceId_ = s;
                                    break;
                                }
                                case 26: {
                                    // Tag 26 is (3 << 3) | 2; the last occurrence of
                                    // destination_id wins.
                                    String s = input.readString();
                                    bitField0_ |= 0x00000004;
                                    destinationId_ = s;
                                    break;
                                }
                                case 34: {
                                    // Tag 34 is (4 << 3) | 2; the last occurrence of namespace
                                    // wins.
                                    String s = input.readString();
                                    bitField0_ |= 0x00000008;
                                    namespace_ = s;
                                    break;
                                }
                                case 40: {
                                    // Tag 40 is (5 << 3) | 0. A payload type other than 0 or 1
                                    // goes to unknownFields and leaves bit 0x10 clear, which makes
                                    // the message fail its required-field check.
                                    int rawValue = input.readEnum();
                                    PayloadType value = PayloadType.forNumber(rawValue);
                                    if (value == null) {
                                        super.mergeVarintField(5, rawValue);
                                    } else {
                                        bitField0_ |= 0x00000010;
                                        payloadType_ = rawValue;
                                    }
                                    break;
                                }
                                case 50: {
                                    // Tag 50 is (6 << 3) | 2, the text payload.
                                    String s = input.readString();
                                    bitField0_ |= 0x00000020;
                                    payloadUtf8_ = s;
                                    break;
                                }
                                case 58: {
                                    // Tag 58 is (7 << 3) | 2, the binary payload, stored as the
                                    // raw bytes read.
                                    bitField0_ |= 0x00000040;
                                    payloadBinary_ = input.readBytes();
                                    break;
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Wraps the failure with the partly parsed envelope attached.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                // Also reached by falling through from a successful MERGE_FROM_STREAM.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Lazily creates the shared parser under this class's lock.
                    if (PARSER == null) {    synchronized (CastMessage.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }


        /**
         * Frozen, shared empty envelope used as parse prototype and builder seed; it fails the
         * required-field check.
         */
        private static final CastMessage DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new CastMessage();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static CastMessage getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<CastMessage> PARSER;

        /**
         * Returns the shared, lazily created parser for this type.
         */
        public static com.google.protobuf.Parser<CastMessage> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }
    /**
     * Read view shared by CastMessage and its builder, including UTF-8 byte views of each string
     * field.
     */
    public interface CastMessageOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>required ProtocolVersion protocol_version = 1;</code>
         */
        boolean hasProtocolVersion();
        /**
         * <code>required ProtocolVersion protocol_version = 1;</code>
         */
        CastMessage.ProtocolVersion getProtocolVersion();

        /**
         * <code>required string source_id = 2;</code>
         */
        boolean hasSourceId();
        /**
         * <code>required string source_id = 2;</code>
         */
        String getSourceId();
        /**
         * <code>required string source_id = 2;</code>
         */
        ByteString
        getSourceIdBytes();

        /**
         * <code>required string destination_id = 3;</code>
         */
        boolean hasDestinationId();
        /**
         * <code>required string destination_id = 3;</code>
         */
        String getDestinationId();
        /**
         * <code>required string destination_id = 3;</code>
         */
        ByteString
        getDestinationIdBytes();

        /**
         * <code>required string namespace = 4;</code>
         */
        boolean hasNamespace();
        /**
         * <code>required string namespace = 4;</code>
         */
        String getNamespace();
        /**
         * <code>required string namespace = 4;</code>
         */
        ByteString
        getNamespaceBytes();

        /**
         * <code>required PayloadType payload_type = 5;</code>
         */
        boolean hasPayloadType();
        /**
         * <code>required PayloadType payload_type = 5;</code>
         */
        CastMessage.PayloadType getPayloadType();

        /**
         * <code>optional string payload_utf8 = 6;</code>
         */
        boolean hasPayloadUtf8();
        /**
         * <code>optional string payload_utf8 = 6;</code>
         */
        String getPayloadUtf8();
        /**
         * <code>optional string payload_utf8 = 6;</code>
         */
        ByteString
        getPayloadUtf8Bytes();

        /**
         * <code>optional bytes payload_binary = 7;</code>
         */
        boolean hasPayloadBinary();
        /**
         * <code>optional bytes payload_binary = 7;</code>
         */
        ByteString getPayloadBinary();
    }

    /**
     * Shared by AuthChallenge and AuthResponse. Both store its wire number and read back
     * RSASSA_PKCS1v15 when the stored number has no constant.
     */
    public enum SignatureAlgorithm
            implements com.google.protobuf.Internal.EnumLite {
        /**
         * <code>UNSPECIFIED = 0;</code>
         */
        UNSPECIFIED(0),
        /**
         * <code>RSASSA_PKCS1v15 = 1;</code>
         */
        RSASSA_PKCS1v15(1),
        /**
         * <code>RSASSA_PSS = 2;</code>
         */
        RSASSA_PSS(2),
        ;

        /**
         * <code>UNSPECIFIED = 0;</code>
         */
        public static final int UNSPECIFIED_VALUE = 0;
        /**
         * <code>RSASSA_PKCS1v15 = 1;</code>
         */
        public static final int RSASSA_PKCS1v15_VALUE = 1;
        /**
         * <code>RSASSA_PSS = 2;</code>
         */
        public static final int RSASSA_PSS_VALUE = 2;


        /**
         * Returns the stored wire number, which is what the messages write for the algorithm
         * field.
         */
        @Override
        public final int getNumber() {
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static SignatureAlgorithm valueOf(int value) {
            return forNumber(value);
        }

        /**
         * For example, 2 gives RSASSA_PSS and 3 gives null. The messages rely on null here to send
         * unknown numbers to unknownFields when parsing.
         */
        public static SignatureAlgorithm forNumber(int value) {
            switch (value) {
                case 0: return UNSPECIFIED;
                case 1: return RSASSA_PKCS1v15;
                case 2: return RSASSA_PSS;
                default: return null;
            }
        }

        public static com.google.protobuf.Internal.EnumLiteMap<SignatureAlgorithm>
            internalGetValueMap() {
            return internalValueMap;
        }
        /**
         * Adapter the runtime can use to look up constants by number; it simply calls forNumber.
         */
        private static final com.google.protobuf.Internal.EnumLiteMap<
                SignatureAlgorithm> internalValueMap =
                new com.google.protobuf.Internal.EnumLiteMap<SignatureAlgorithm>() {
                    @Override
                    public SignatureAlgorithm findValueByNumber(int number) {
                        return SignatureAlgorithm.forNumber(number);
                    }
                };

        private final int value;

        private SignatureAlgorithm(int value) {
            this.value = value;
        }
    }
}
