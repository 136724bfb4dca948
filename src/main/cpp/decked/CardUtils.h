#ifndef DECKED_CARDUTILS_H
#define DECKED_CARDUTILS_H

namespace Decked {
}

#endif
