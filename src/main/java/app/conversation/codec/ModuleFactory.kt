/*
 * Builds one value per integer id each time invoke is called. Most ids yield serializer objects
 * assembled from a shared key serializer or a named element serializer. Other ids yield a
 * polymorphic content serializer, a class-initialization side effect, a paging config, a React
 * view-manager map or one of two key-code-to-name tables, and any unmatched id yields a network
 * client. The id is fixed at construction, so one instance always yields the same kind of value,
 * rebuilt on every call, and the class keeps no state besides id.
 */
package app.conversation.codec

import Og.a_2
import Og.h_2
import Sg.G_2
import Sg.d_2
import Sg.h0_2
import ah.A_2
import ah.z_2
import app.init.InitHolder
import app.network.RequestInterceptor
import app.paging.PagingConfigFactory
import app.react.ViewManagerProvider
import com.facebook.react.bridge.ModuleSpec
import java.util.concurrent.TimeUnit

// Each id selects an independent factory; invoke() builds that one value.
class ModuleFactory(val id: Int) : () -> Any? {
    /**
     * The return type is Any?, so each caller must cast to the type its id yields, and a
     * mismatched id only fails at that cast. Ids 0, 2, 6, 10, 12, 18, 20 and 23 build the same G_2
     * shape, ids 3 and 9 build the same value, as do 7 and 8, and 11, 13 and 22 likewise.
     */
    override fun invoke(): Any? {
        return when (id) {
            0 -> {
                // h0_2.a is read again in each such branch and paired with a value built from
                // Any::class and an empty array.
                val keySerializer = h0_2.a
                G_2(
                    keySerializer,
                    a_2(Any::class, arrayOf())
                )
            }

            // Every d_2 branch passes an element serializer with the Int 0; ids 1, 3, 4, 5, 7, 8,
            // 9, 11, 13, 16, 19 and 22 all use this form.
            1 -> d_2(
                h0_2.a,
                0
            )

            2 -> {
                val keySerializer = h0_2.a
                G_2(
                    keySerializer,
                    a_2(Any::class, arrayOf())
                )
            }

            3 -> d_2(
                ActionSerializer,
                0
            )

            4 -> d_2(
                MetadataSerializer,
                0
            )

            // ConversationState is passed as the object itself, the same way the named serializer
            // objects are passed in the other d_2 branches.
            5 -> d_2(
                ConversationState,
                0
            )

            6 -> {
                val keySerializer = h0_2.a
                G_2(
                    keySerializer,
                    a_2(Any::class, arrayOf())
                )
            }

            7 -> d_2(
                PayloadSerializer,
                0
            )

            8 -> d_2(
                PayloadSerializer,
                0
            )

            9 -> d_2(
                ActionSerializer,
                0
            )

            10 -> {
                val keySerializer = h0_2.a
                G_2(
                    keySerializer,
                    a_2(Any::class, arrayOf())
                )
            }

            11 -> d_2(
                MessageDtoSerializer,
                0
            )

            12 -> {
                val keySerializer = h0_2.a
                G_2(
                    keySerializer,
                    a_2(Any::class, arrayOf())
                )
            }

            13 -> d_2(
                MessageDtoSerializer,
                0
            )

            // The serializer comes from the type's companion rather than from a separately named
            // serializer object.
            14 -> ConversationStartType.serializer()
            // The class array and the serializer array are written in matching order, so
            // ImageContentDto sits beside ImageContentDtoSerializer at position 0; a new subtype
            // needs an entry at the same position in both arrays.
            15 -> h_2(
                "zendesk.conversationkit.android.internal.rest.model.SendFieldResponseDto",
                ContentDto::class,
                arrayOf(
                    ImageContentDto::class,
                    SelectContent::class,
                    TextContent::class
                ),
                arrayOf(
                    ImageContentDtoSerializer,
                    SelectContentSerializer,
                    TextContentSerializer
                ),
                arrayOf()
            )

            16 -> d_2(
                SendFieldSelectDtoSerializer,
                0
            )

            // This follows the same pairing as id 15, with two subtypes: FormResponse with
            // FormResponseSerializer and TextMessageDto with TextDtoSerializer.
            17 -> h_2(
                "zendesk.conversationkit.android.internal.rest.model.SendMessageDto",
                MessageContentRequestBody::class,
                arrayOf(
                    FormResponse::class,
                    TextMessageDto::class
                ),
                arrayOf(
                    FormResponseSerializer,
                    TextDtoSerializer
                ),
                arrayOf()
            )

            18 -> {
                val keySerializer = h0_2.a
                G_2(
                    keySerializer,
                    a_2(Any::class, arrayOf())
                )
            }

            // ContentDto.serializer() is called anew on each invoke before being wrapped.
            19 -> d_2(
                ContentDto.serializer(),
                0
            )

            20 -> {
                val keySerializer = h0_2.a
                G_2(
                    keySerializer,
                    a_2(Any::class, arrayOf())
                )
            }

            21 -> MessageContentRequestBody.serializer()
            22 -> d_2(
                MessageDtoSerializer,
                0
            )

            23 -> {
                val keySerializer = h0_2.a
                G_2(
                    keySerializer,
                    a_2(Any::class, arrayOf())
                )
            }

            24 -> {
                // Reading the field forces its class to initialize.
                InitHolder.initFlag
                // The flag's value is discarded, so callers of id 24 receive Unit and only the
                // initialization side effect remains.
                Unit
            }
            // A new PagingConfigFactory is created on every call, so two calls never return the
            // same instance.
            25 -> PagingConfigFactory()
            26 -> mapOf(
                "DebuggingOverlay" to ModuleSpec.viewManagerSpec(ViewManagerProvider(16))
            )

            // Names follow key identity, so codes 23 and 66 both give "Enter", which means looking
            // up a code by its name is not unique; a code with no entry returns null from get.
            27 -> mapOf(
                29 to "KeyA",
                30 to "KeyB",
                31 to "KeyC",
                32 to "KeyD",
                33 to "KeyE",
                34 to "KeyF",
                35 to "KeyG",
                36 to "KeyH",
                37 to "KeyI",
                38 to "KeyJ",
                39 to "KeyK",
                40 to "KeyL",
                41 to "KeyM",
                42 to "KeyN",
                43 to "KeyO",
                44 to "KeyP",
                45 to "KeyQ",
                46 to "KeyR",
                47 to "KeyS",
                48 to "KeyT",
                49 to "KeyU",
                50 to "KeyV",
                51 to "KeyW",
                52 to "KeyX",
                53 to "KeyY",
                54 to "KeyZ",
                7 to "Digit0",
                8 to "Digit1",
                9 to "Digit2",
                10 to "Digit3",
                11 to "Digit4",
                12 to "Digit5",
                13 to "Digit6",
                14 to "Digit7",
                15 to "Digit8",
                16 to "Digit9",
                66 to "Enter",
                62 to "Space",
                61 to "Tab",
                67 to "Backspace",
                111 to "Escape",
                59 to "ShiftLeft",
                60 to "ShiftRight",
                113 to "ControlLeft",
                114 to "ControlRight",
                57 to "AltLeft",
                58 to "AltRight",
                117 to "MetaLeft",
                118 to "MetaRight",
                19 to "ArrowUp",
                20 to "ArrowDown",
                21 to "ArrowLeft",
                22 to "ArrowRight",
                23 to "Enter"
            )

            // Here left and right variants collapse to one name (59 and 60 both give "Shift"), 62
            // gives a single space instead of "Space", and letters and digits are absent, so get
            // returns null for them.
            28 -> mapOf(
                66 to "Enter",
                23 to "Enter",
                62 to " ",
                61 to "Tab",
                67 to "Backspace",
                111 to "Escape",
                59 to "Shift",
                60 to "Shift",
                113 to "Control",
                114 to "Control",
                57 to "Alt",
                58 to "Alt",
                117 to "Meta",
                118 to "Meta",
                19 to "ArrowUp",
                20 to "ArrowDown",
                21 to "ArrowLeft",
                22 to "ArrowRight"
            )

            else -> {
                // Every id outside 0 through 28, negative ones included, reaches this branch.
                val builder = z_2()
                val unit = TimeUnit.SECONDS
                // b, c and d each receive 60 with TimeUnit.SECONDS.
                builder.b(60L, unit)
                builder.c(60L, unit)
                builder.d(60L, unit)
                // The interceptor and all three settings are applied to the builder before A_2
                // receives it.
                builder.a(RequestInterceptor())
                A_2(builder)
            }
        }
    }
}
