/*
 * Round-trips VK DTOs through a plain Gson instance. The tests check that JSON names map to Kotlin
 * properties, integer and string values read as enum constants, and numbers read as user IDs. They
 * also check that equals, hashCode and toString follow the fields, including nulls for keys absent
 * from the JSON.
 */
package dto

import com.google.gson.Gson
import com.vk.dto.common.id.UserId
import com.vk.sdk.api.base.dto.BaseBoolIntDto
import garledor.AppsAppMinDto
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import uc.FriendsRequestsMutualDto
import undertaking.VideoLiveInfoDto

class VkDtoJsonTest {
    private val gson = Gson()

    @Test
    fun dtosReadAndWriteTheirJsonNames() {
        val settings = gson.fromJson(
            """{"can_rewind":1,"is_endless":0,"max_duration":3600}""", VideoLiveSettingsDto::class.java
        )
        // The flags 1 and 0 read as YES and NO, and the missing fourth field stays null. Writing
        // and reading again gives an equal object.
        assertEquals(VideoLiveSettingsDto(BaseBoolIntDto.YES, BaseBoolIntDto.NO, 3600, null), settings)
        assertEquals(settings, gson.fromJson(gson.toJson(settings), VideoLiveSettingsDto::class.java))

        val files = gson.fromJson("""{"mp4_720":"https://v/720.mp4","flv_320":"f"}""", VideoVideoFilesDto::class.java)
        assertEquals("https://v/720.mp4", files.mp4720)
        assertNull(files.mp41080)
        // Gson skips null fields by default, so the written JSON holds only the two keys that were
        // set.
        assertEquals("""{"mp4_720":"https://v/720.mp4","flv_320":"f"}""", gson.toJson(files))

        val mutual = gson.fromJson("""{"count":2,"users":[11,42]}""", FriendsRequestsMutualDto::class.java)
        // Numeric IDs become UserId values and are written back as bare numbers.
        assertEquals(listOf(UserId(11), UserId(42)), mutual.users)
        assertEquals("""{"count":2,"users":[11,42]}""", gson.toJson(mutual))
    }

    @Test
    fun appAndLiveInfoCompareByTheirFields() {
        val json = """{"type":"game","id":5,"title":"Chess","icon_75":"i"}"""
        val app = gson.fromJson(json, AppsAppMinDto::class.java)
        assertEquals(app, gson.fromJson(json, AppsAppMinDto::class.java))
        assertEquals(app.hashCode(), gson.fromJson(json, AppsAppMinDto::class.java).hashCode())
        assertNotEquals(app, gson.fromJson(json.replace("Chess", "Go"), AppsAppMinDto::class.java))
        // The string "game" reads as the GAME constant, which toString shows along with every null
        // field.
        assertEquals(
            "AppsAppMinDto(type=GAME, id=5, title=Chess, authorOwnerId=null, isInstalled=null, icon139=null, " +
                "icon150=null, icon278=null, icon576=null, backgroundLoaderColor=null, loaderIcon=null, icon75=i, " +
                "openInExternalBrowser=null, screenOrientation=null)",
            app.toString()
        )

        val live = gson.fromJson("""{"enabled":1}""", VideoLiveInfoDto::class.java)
        assertEquals(live, gson.fromJson("""{"enabled":1}""", VideoLiveInfoDto::class.java))
        assertNotEquals(live, gson.fromJson("""{"enabled":1,"is_notifications_blocked":1}""", VideoLiveInfoDto::class.java))
        assertEquals("VideoLiveInfoDto(enabled=YES, isNotificationsBlocked=null)", live.toString())
    }

    @Test
    fun appWithoutTitleHashesLikeAnEqualApp() {
        // With no title the field is null, and two reads must still hash alike.
        val json = """{"type":"app","id":1}"""
        assertEquals(gson.fromJson(json, AppsAppMinDto::class.java).hashCode(), gson.fromJson(json, AppsAppMinDto::class.java).hashCode())
    }
}
