// Stand-in for the hospital's appointment API (ApiConstants.DOMAIN_URL), which can't be had here:
// a small working server on 127.0.0.1 that answers each call the app makes, computed from
// appointment-api.json beside this file and from the bookings made while it runs. The setting
// "amarhospital.api" points the app at it.
package stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.time.LocalDate

class AppointmentApiStub(dataFile: File = File("stubs/appointment-api.json")) {
    private class Doctor(
        val id: String, val name: String, val specialityId: String, val bio: String,
        val fees: List<Double>?, val days: List<String>, val times: List<String>
    )

    private class Data(val specialities: List<Map<String, String>>, val services: List<Map<String, Any>>, val doctors: List<Doctor>)

    private val api = "/api.appointment.clinic.example/api"
    private val gson = Gson()
    private val data = gson.fromJson(dataFile.readText(), Data::class.java)
    private val booked = HashSet<String>()
    private var server: HttpServer? = null

    /** Serves on the given port of 127.0.0.1, or on a free one for 0, and returns the base URL. */
    fun start(port: Int = 0): String {
        val httpServer = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        httpServer.createContext(api) { exchange -> exchange.use { answer(it) } }
        httpServer.start()
        server = httpServer
        return "http://127.0.0.1:${httpServer.address.port}"
    }

    fun stop() {
        server?.stop(0)
    }

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.path.removePrefix(api).trim('/').split('/')
        val (status, body) = try {
            route(exchange.requestMethod, path, exchange.requestBody.reader().readText())
        } catch (e: RuntimeException) {
            refusal("Sorry, the request could not be read")
        }
        val bytes = gson.toJson(body).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun route(method: String, path: List<String>, body: String): Pair<Int, Any> {
        val doctor = data.doctors.find { path[0] == "doctors" && it.id == path.getOrNull(1) }
        return when {
            method == "GET" && path == listOf("specialities") -> 200 to data.specialities
            method == "GET" && path == listOf("doctors") -> 200 to data.doctors.map(::doctorItem)
            method == "GET" && path.size == 3 && path[1] == "speciality" ->
                200 to data.doctors.filter { it.specialityId == path[2] }.map(::doctorItem)
            method == "POST" && path == listOf("appointments") -> book(gson.fromJson(body, JsonObject::class.java))
            method == "GET" && doctor != null && path.size == 2 ->
                200 to doctorItem(doctor) + ("consultationMainServiceCharges" to charges(doctor))
            method == "GET" && doctor != null && path.size == 4 && path[2] == "slots" -> 200 to slots(doctor, date(path[3]))
            else -> refusal("Sorry, not found", 404)
        }
    }

    private fun doctorItem(doctor: Doctor) = mapOf(
        "employeeId" to doctor.id,
        "hrM_EmployeeInfoEmployeeID" to doctor.id,
        "hrM_EmployeeInfo" to mapOf("employeeID" to doctor.id, "employeeFullName" to doctor.name),
        "specialityId" to doctor.specialityId,
        "doctorSpeciality" to data.specialities.first { it["id"] == doctor.specialityId },
        "shortBio" to doctor.bio,
        "isInactive" to false
    )

    // A doctor without fees has no charge list yet.
    private fun charges(doctor: Doctor) = doctor.fees?.let { fees ->
        data.services.mapIndexed { i, service ->
            val serviceId = (service["id"] as Double).toInt()
            mapOf("id" to "${doctor.id}-$serviceId", "consultantId" to doctor.id, "fee" to fees[i], "serviceId" to serviceId, "service" to service)
        }
    }

    // CalenderViewFragment writes y-M-d with or without leading zeros.
    private fun date(text: String): LocalDate {
        val (year, month, day) = text.split('-').map(String::toInt)
        return LocalDate.of(year, month, day)
    }

    private fun mappingId(doctor: Doctor, date: LocalDate) = "${doctor.id}-${date.dayOfWeek}"

    private fun slots(doctor: Doctor, date: LocalDate): List<Any> =
        if (date.dayOfWeek.name !in doctor.days) emptyList()
        else listOf(mapOf(
            "date" to date.toString(),
            "slotMppingId" to mappingId(doctor, date),
            "slots" to doctor.times.mapIndexed { i, time ->
                mapOf("timeSlot" to time, "serialNo" to i + 1, "isBooked" to ("${mappingId(doctor, date)}|$date|$time" in booked))
            }
        ))

    private fun book(request: JsonObject): Pair<Int, Any> {
        val mapping = request["appointment_Schedule_Day_Slot_MappingId"].asString
        val date = date(request["visitedDate"].asString)
        val time = request["timeSlot"].asString
        val patient = request["patientInfo"].asJsonObject
        val doctor = data.doctors.find { mapping == mappingId(it, date) && it.id == request["doctorId"].asString }
        val serialNo = doctor?.times?.indexOf(time)?.plus(1) ?: 0
        return when {
            doctor == null || serialNo == 0 -> refusal("Sorry, the doctor has no such time slot")
            charges(doctor).orEmpty().none { it["id"] == request["consultationMainServiceCharges"].asString } ->
                refusal("Sorry, the doctor has no such consultation service")
            patient["patientName"].asString.isBlank() || patient["addressInfo"].asJsonObject["mobile"].asString.isBlank() ->
                refusal("Sorry, the patient's name and mobile number are needed")
            !booked.add("$mapping|$date|$time") -> refusal("Sorry, this time slot is already booked")
            else -> 200 to mapOf(
                "id" to "A${booked.size}",
                "appointment_Schedule_Day_Slot_MappingId" to mapping,
                "doctorId" to doctor.id,
                "consultationMainServiceChargesId" to request["consultationMainServiceCharges"].asString,
                "patientInfo" to patient,
                "serialNo" to serialNo,
                "timeSlot" to time,
                "visitedDate" to date.toString(),
                "messages" to emptyList<String>()
            )
        }
    }

    private fun refusal(message: String, status: Int = 400): Pair<Int, Any> = status to mapOf("messages" to listOf(message))
}
